CREATE TABLE dim_dsp_dict (
  dsp_id VARCHAR(255),
  dsp_name VARCHAR(255)
);
