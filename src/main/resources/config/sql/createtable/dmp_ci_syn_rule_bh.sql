create external table if not exists dmp_ci_syn_rule_bh (
  rule_key string,
  rule_value string,
  modify_time string
)
partitioned by (provider string, province string, day_id string, hour_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_ci_syn_rule_bh';
