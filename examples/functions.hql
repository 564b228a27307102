-- The stand-alone Hive functions, each on the rows of examples/data (row 3 holds the bad values).
-- Run from the project root (see README); HttpKVUDF posts to the stub service on 127.0.0.1:18090.
create temporary function md5 as 'com.ai.hive.udf.util.Md5UDF';
create temporary function sha1 as 'com.ai.hive.udf.util.Sha1UDF';
create temporary function std_md5_imei as 'com.ai.hive.udf.util.StdMd5ImeiUDF';
create temporary function sladuid as 'com.ai.hive.udf.sladuid.SladuidEncodeUDF';
create temporary function ali_sladuid as 'com.ai.hive.udf.sladuid.AliSladuidEncodeUDF';
create temporary function qq_sladuid as 'com.ai.hive.udf.sladuid.QQSladuidEncodeUDF';
create temporary function bases64 as 'com.ai.hive.udf.util.Bases64UDF';
create temporary function unbases64 as 'com.ai.hive.udf.util.Unbases64UDF';
create temporary function array_length as 'com.ai.hive.udf.util.ArrayLengthUDF';
create temporary function concat_ws2 as 'com.ai.hive.udf.util.ConcatWsUDF';
create temporary function row_sequence as 'com.ai.hive.udf.util.RowSequenceUDF';
create temporary function pv_uv as 'com.ai.hive.udf.ci.CalculateContActionPvUv';
create temporary function parse_device_id as 'com.ai.hive.udf.rtb.ParseDeviceIdUDF';
create temporary function top_domain as 'com.ai.hive.udf.topdomain.TopDomainUDF';
create temporary function calculate_weight as 'com.ai.hive.udf.ud.CalculateWeightUDF';
create temporary function geohash as 'com.ai.hive.udf.ud.GeoHashUDF';
create temporary function user_address as 'com.ai.hive.udf.ud.UserAddressUDF';
create temporary function http_kv as 'com.ai.hive.udf.ud.HttpKVUDF';
create temporary function kw_tags as 'com.ai.hive.udf.kwtags.UdfGetKwTags';
create temporary function adrel as 'com.ai.hive.udf.inter.AdrelUDTF';
create temporary function crowd as 'com.ai.hive.udf.crowd.CrowdUDTF';

create table if not exists fn_rows (id string, txt string, imei string, site_id string, user_name string,
  b64 string, arr string, dev_ids string, domain string, d1 string, d2 string, lon string, lat string,
  geohash string, loc_time string, kw string)
  row format delimited fields terminated by '\t';
load data local inpath 'examples/data/functions.txt' overwrite into table fn_rows;
create table if not exists ad_rows (ad string, flag_id string, hour_mask string, day_id string,
  user_type string, type_id string)
  row format delimited fields terminated by '\t';
load data local inpath 'examples/data/ad_rows.txt' overwrite into table ad_rows;

select 'http_kv', id, http_kv('127.0.0.1:18090', concat('uid_', id), concat('b,', id, ',1.0')) from fn_rows;
select 'md5', id, md5(txt), sha1(txt), std_md5_imei(imei) from fn_rows;
select 'sladuid', id, sladuid(site_id, user_name), ali_sladuid(user_name), qq_sladuid(user_name) from fn_rows;
select 'base64', id, bases64(txt), unbases64(b64) from fn_rows;
select 'util', id, array_length(arr), concat_ws2('@', id, txt, kw), row_sequence('seq'), pv_uv(concat(id, '|', kw, '|', id, '|')) from fn_rows;
select 'device', id, parse_device_id(dev_ids) from fn_rows;
select 'top_domain', id, top_domain(domain) from fn_rows;
select 'weight', id, calculate_weight(d1, d2) from fn_rows;
select 'geohash', id, geohash(lon, lat), geohash(geohash) from fn_rows;
select 'address', id, user_address(concat('uid', id), loc_time) from fn_rows;
select 'kw_tags', id, kw_tags('file://${system:user.dir}/examples/data/kwtag', kw) from fn_rows;
select adrel(ad, flag_id, hour_mask, day_id, user_type) from ad_rows;
select crowd(flag_id, type_id, ad, hour_mask, day_id, user_type) from ad_rows;
