create external table if not exists dmp_ci_m_bh (
${inputCols},
${enhanceCols}
)
partitioned by (provider string, province string, day_id string, hour_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_ci_m_bh';
