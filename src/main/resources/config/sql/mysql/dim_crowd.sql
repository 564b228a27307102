CREATE TABLE dim_crowd (
  type_id VARCHAR(32),
  tags VARCHAR(255)
);
