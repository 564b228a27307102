CREATE TABLE dim_ci_rule_host (
  id INT,
  host VARCHAR(255)
);
