CREATE TABLE dim_ua_kw (
  id INT,
  kw VARCHAR(255)
);
