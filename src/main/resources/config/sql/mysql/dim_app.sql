CREATE TABLE dim_app (
  app_id INT,
  cont_id VARCHAR(255),
  priority_level DOUBLE
);
