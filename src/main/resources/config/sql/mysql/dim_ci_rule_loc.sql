CREATE TABLE dim_ci_rule_loc (
  id INT,
  host VARCHAR(255),
  lng_key VARCHAR(255),
  lat_key VARCHAR(255)
);
