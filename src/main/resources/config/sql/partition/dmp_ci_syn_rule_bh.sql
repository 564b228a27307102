alter table dmp_ci_syn_rule_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}');
