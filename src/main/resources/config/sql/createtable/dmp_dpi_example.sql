create external table if not exists dmp_dpi_example (
${inputCols},
${enhanceCols}
)
partitioned by (provider string, province string, day_id string, hour_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_dpi_example';
