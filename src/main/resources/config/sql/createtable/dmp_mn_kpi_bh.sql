create external table if not exists dmp_mn_kpi_bh (
  kpi_id string,
  kpi_value string
)
partitioned by (provider string, province string, day_id string, hour_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_mn_kpi_bh';
