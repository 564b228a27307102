CREATE TABLE dim_ci_rule_app (
  id INT,
  host VARCHAR(255),
  url_contains VARCHAR(255),
  url_regex VARCHAR(1024),
  ua_contains VARCHAR(255),
  ua_regex VARCHAR(1024),
  app_id VARCHAR(255)
);
