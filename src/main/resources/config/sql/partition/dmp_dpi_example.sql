alter table dmp_dpi_example ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}');
