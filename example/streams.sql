INSERT INTO categories (category_id, category_name, type) VALUES ('10', 'News', 'live');
INSERT INTO categories (category_id, category_name, type) VALUES ('20', 'Sports', 'live');
INSERT INTO categories (category_id, category_name, type) VALUES ('30', 'Hidden', 'live');
INSERT INTO password_status (category_id, password_status) VALUES ('30', '1');
INSERT INTO streams (num, name, stream_type, stream_id, category_id, added) VALUES ('1', 'World News', 'live', '101', '10', '1700000000');
INSERT INTO streams (num, name, stream_type, stream_id, category_id, added) VALUES ('2', 'City News', 'live', '102', '10', '1700000500');
INSERT INTO streams (num, name, stream_type, stream_id, category_id, added) VALUES ('1', 'Football', 'live', '201', '20', '1700000900');
