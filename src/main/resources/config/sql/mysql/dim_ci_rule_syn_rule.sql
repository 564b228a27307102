CREATE TABLE dim_ci_rule_syn_rule (
  id INT,
  host VARCHAR(255),
  url_key VARCHAR(255)
);
