alter table dmp_ci_url_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}');
