INSERT INTO dim_crowd (type_id, tags) VALUES ('d', 'baiduboxapp'), ('d', 'MQQBrowser'), ('a', 'sports');
INSERT INTO dim_ua_kw (id, kw) VALUES (101, 'baiduboxapp'), (102, 'MQQBrowser');
