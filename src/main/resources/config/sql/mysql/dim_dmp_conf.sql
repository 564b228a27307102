CREATE TABLE dim_dmp_conf (
  conf_id INT,
  conf_key VARCHAR(255),
  conf_value VARCHAR(1024)
);
