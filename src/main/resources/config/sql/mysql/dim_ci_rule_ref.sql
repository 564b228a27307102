CREATE TABLE dim_ci_rule_ref (
  id INT,
  host VARCHAR(255),
  ref_host VARCHAR(255)
);
