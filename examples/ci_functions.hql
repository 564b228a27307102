-- The CI functions: each runs the identification engine on the rules CiInit copies from MariaDB
-- (database dmp) to /apps/hive/warehouse/vendoryx.db/dim_mobile/. Row 12 matches no rule.
create temporary function app as 'com.ai.hive.udf.ci.AppUDF';
create temporary function cont_action as 'com.ai.hive.udf.ci.ContActionUDF';
create temporary function loc as 'com.ai.hive.udf.ci.LocUDF';
create temporary function site as 'com.ai.hive.udf.ci.SiteUDF';
create temporary function ci_top_domain as 'com.ai.hive.udf.ci.TopDomainUDF';
create temporary function terminal as 'com.ai.hive.udf.ci.TerminalUDF';
create temporary function user_flag as 'com.ai.hive.udf.ci.UserFlagUDF';

create table if not exists ci_urls (id string, url string, ua string)
  row format delimited fields terminated by '\t';
load data local inpath 'examples/data/ci_urls.txt' overwrite into table ci_urls;

select 'app', id, app(url, ua) from ci_urls;
select 'cont_action', id, cont_action('cont_id', url, ua), cont_action('action_id', url, ua),
  cont_action('value', url, ua), cont_action('value_type_id', url, ua) from ci_urls;
select 'loc_site', id, loc(url), site(url), ci_top_domain(url) from ci_urls;
select 'terminal', id, terminal('device_os', url, ua), terminal('device_model', url, ua),
  terminal('device_type', url, ua), terminal('device_browser', url, ua) from ci_urls;
select 'user_flag', id, user_flag('imei', url) from ci_urls;
