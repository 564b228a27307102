CREATE TABLE dim_ci_rule_blacklist (
  id INT,
  flag_type VARCHAR(255),
  value VARCHAR(255)
);
