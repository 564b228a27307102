CREATE TABLE dim_ci_rule_terminal (
  id INT,
  host VARCHAR(255),
  url_contains VARCHAR(255),
  url_regex VARCHAR(1024),
  ua_regex VARCHAR(1024),
  terminal_flag VARCHAR(255),
  family_replacement VARCHAR(255)
);
