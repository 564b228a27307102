CREATE TABLE dim_ci_rule_site (
  site_id INT,
  host VARCHAR(255),
  cont_id VARCHAR(255),
  priority_level DOUBLE,
  industry_id INT
);
