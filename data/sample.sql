-- Sample data (invented). Run from data/ (readfile paths are relative to it). See /work/brief/DATA.md.
INSERT INTO android_metadata VALUES ('en_US');
INSERT INTO region VALUES (1,'Всеволожский район'),(2,'Выборгский район'),(3,'Лужский район'),
 (4,'Приозерский район'),(5,'Кингисеппский район'),(6,'Гатчинский район');
INSERT INTO category VALUES (1,'Государственный природный заказник'),(2,'Памятник природы'),(3,'Природный парк');
INSERT INTO importance VALUES (1,'Федеральное'),(2,'Региональное');

-- zone_id,name,type,center_coord(lng,lat),planning,eco_routes,balt_area,unesko,water_march,importance_id,region,
-- creation_date,square,zoom_size,description,objects,work_mode
INSERT INTO zone_info VALUES
 (1,'Заказник «Лесные озёра»',1,'29.3550,60.6060',0,1,0,0,1,2,2,'27.04.1996',1520.5,12,
  '<p>Озёрно-лесной массив на Карельском перешейке с болотами и моренными грядами.</p>',
  '<ul><li>верховые болота</li><li>гнездовья журавля</li><li>следы укреплений 1940 года</li></ul>',
  '<p>Запрещены рубка леса, разведение костров вне оборудованных мест и проезд техники.</p>'),
 (2,'Памятник природы «Каменный ручей»',2,'30.6510,60.0205',0,1,0,0,0,2,1,'14.11.2003',48.0,14,
  '<p>Ручей с выходами девонских песчаников и каменистыми порогами.</p>',NULL,NULL),
 (3,'Природный парк «Сосновый берег»',3,'28.3350,59.7200',0,1,1,1,0,2,5,'05.06.2009',6300.0,11,
  '<p>Песчаные дюны и сосновые боры на берегу Финского залива.</p>',NULL,
  '<p>Парк открыт для посещения круглый год. Стоянки только в отведённых местах.</p>'),
 (4,'Заказник «Берёзовая гряда»',1,'30.0500,61.0500',0,0,0,0,0,2,4,'19.03.2012',2100.0,12,NULL,NULL,NULL),
 (5,'Заказник «Мшистое болото»',1,'29.8500,58.7500',0,1,0,0,1,1,3,'02.08.1976',11800.0,11,
  '<p>Крупный болотный массив, место остановки пролётных гусей.</p>',NULL,NULL),
 (6,'Памятник природы «Дубовая роща»',2,'30.1200,59.5700',0,1,0,0,0,1,6,'30.09.1988',12.5,15,NULL,NULL,NULL);

INSERT INTO zone_kml (kml_id,zone_id,kml) VALUES (1,1,readfile('files/kml/zone1.kml')),(2,2,readfile('files/kml/zone2.kml')),
 (3,3,readfile('files/kml/zone3.kml')),(4,4,readfile('files/kml/zone4.kml')),(5,5,readfile('files/kml/zone5.kml')),
 (6,6,readfile('files/kml/zone6.kml'));

-- Photos first (lower ids), logos after: getImagesForZone has no type filter and orders by image_id.
INSERT INTO image_zones VALUES
 (1,1,readfile('files/img/zone1_a.jpg'),'Фото: А. Соколов','photo'),
 (2,1,readfile('files/img/zone1_b.jpg'),'Фото: М. Иванова','photo'),
 (3,3,readfile('files/img/zone3.jpg'),'Фото: П. Лебедев','photo'),
 (4,4,readfile('files/img/zone4.jpg'),'Фото: Е. Орлова','photo'),
 (5,5,readfile('files/img/zone5.jpg'),'Фото: Н. Кузнецов','photo'),
 (6,1,readfile('files/img/logo1.png'),'Дирекция ООПТ','logo'),
 (7,3,readfile('files/img/logo3.png'),'Дирекция ООПТ','logo'),
 (8,5,readfile('files/img/logo5.png'),'Дирекция ООПТ','logo');

INSERT INTO zone_photos VALUES
 (1,1,'https://site.example/assets/images/zones/lesnye-ozera-1.jpg','Фото: А. Соколов'),
 (2,1,'https://site.example/assets/images/zones/lesnye-ozera-2.jpg','Фото: М. Иванова'),
 (3,3,'https://site.example/assets/images/zones/sosnovyj-bereg-1.jpg','Фото: П. Лебедев');

INSERT INTO zone_download_material VALUES
 (1,1,'Памятка посетителя','application/pdf','/files/Памятка посетителя.pdf',readfile('files/sample.pdf')),
 (2,1,'Карта-схема заказника','image/jpeg','/files/Карта-схема Лесные озёра.jpg',readfile('files/img/scheme.jpg')),
 (3,3,'Правила посещения парка','application/pdf','/files/Правила посещения.pdf',readfile('files/sample.pdf'));

INSERT INTO eco_route_difficult VALUES (1,'Лёгкий'),(2,'Средний'),(3,'Сложный');
INSERT INTO eco_types VALUES (1,'Пешеходный'),(2,'Велосипедный'),(3,'Водный'),(4,'Лыжный');

-- id,name,full_name,zone_id,start_point(lat,lng),annotation,uri,zoom_size,map,excursion_3d,eco_marked,
-- mobaud_mp3,mobaud_youtube,length,difficult_id,center_coord(lng,lat),content
INSERT INTO eco_route VALUES
 (222,'Исторический маршрут','Исторический маршрут по местам боёв 1940 года',1,'60.60307,29.35108',
  'Маршрут по остаткам укреплений Зимней войны.','istoricheskij-marshrut',15,'',0,1,
  'files/audio/istoricheskij-marshrut.mp3','https://site.example/video/istoricheskij-marshrut',3.5,2,'29.3535,60.6055',
  '<p>Маршрут проходит мимо противотанкового рва, ДОТов и убежища. На щитах рассказано о событиях февраля 1940 года.</p>'),
 (223,'Природная тропа','Природная тропа «Птичьи вышки»',1,'60.60720,29.34800',
  'Тропа через лес и болото к орнитологическим вышкам.','prirodnaya-tropa',14,'',0,1,'','',5.2,1,'29.3420,60.6110',
  '<p>На тропе две вышки для наблюдения за птицами.</p>'),
 (224,'Тропа вдоль ручья','Экологическая тропа «Каменный ручей»',2,'',
  'Короткая тропа вдоль порогов.','tropa-vdol-ruchya',15,'',0,0,'0','0',1.8,1,'30.6500,60.0200',NULL),
 (225,'Морской берег','Велосипедный маршрут «Морской берег»',3,'59.70500,28.30000',
  'Велосипедный маршрут по дюнам вдоль залива.','morskoj-bereg',12,'',0,0,'','https://site.example/video/morskoj-bereg',12.4,3,'28.3300,59.7180',
  '<p>Маршрут идёт по лесным дорогам вдоль берега, с местом для палаток и смотровой точкой.</p>'),
 (226,'Болотная тропа','Тропа по Мшистому болоту',5,'58.74200,29.83000',
  'Настил через верховое болото.','bolotnaya-tropa',14,'',0,1,'files/audio/bolotnaya-tropa.mp3','0',2.6,2,'29.8450,58.7500',
  '<p>Деревянный настил ведёт к озерку в центре болота.</p>'),
 (227,'','Служебная тропа',6,'','','',15,'',0,0,'','',0.9,1,'30.1200,59.5700',NULL);

INSERT INTO eco_route_types_bind VALUES (222,1),(222,4),(224,1),(225,2),(226,1);

INSERT INTO eco_route_images VALUES
 (1,222,readfile('files/img/route222_a.jpg'),'Фото: И. Смирнов'),
 (2,222,readfile('files/img/route222_b.jpg'),'Фото: О. Волкова'),
 (3,225,readfile('files/img/route225.jpg'),'Фото: П. Лебедев'),
 (4,226,readfile('files/img/route226.jpg'),'Фото: Н. Кузнецов');

INSERT INTO eco_route_photos VALUES
 (1,222,'https://site.example/assets/images/routes/istoricheskij-1.jpg','Фото: И. Смирнов'),
 (2,223,'https://site.example/assets/images/routes/prirodnaya-1.jpg','Фото: А. Соколов'),
 (3,225,'https://site.example/assets/images/routes/morskoj-bereg-1.jpg','Фото: П. Лебедев');

INSERT INTO eco_route_download_material VALUES
 (1,222,'Памятка маршрута','application/pdf','/files/Памятка маршрута.pdf',readfile('files/sample.pdf')),
 (2,222,'Схема маршрута','image/png',NULL,readfile('files/img/scheme.png')),
 (3,225,'Буклет маршрута','application/pdf','/files/Буклет Морской берег.pdf',readfile('files/sample.pdf'));

INSERT INTO eco_route_kml (kml_id,eco_route_id,kml) VALUES (1,222,readfile('files/kml/route222.kml')),
 (2,223,readfile('files/kml/route223.kml')),(3,224,readfile('files/kml/route224.kml')),
 (4,225,readfile('files/kml/route225.kml')),(5,226,readfile('files/kml/route226.kml')),
 (6,227,readfile('files/kml/route227.kml'));

INSERT INTO other_resources VALUES
 (1,'Природная тропа «Птичьи вышки»','https://site.example/assets/icons/route-nature.png'),
 (2,'Маршруты Выборгского района','https://site.example/assets/icons/route-region.png'),
 (3,'Велопрогулки по побережью','https://site.example/assets/icons/route-bike.png');
INSERT INTO eco_route_other_routes VALUES
 (222,'[{"MIGX_id":1,"url":"https://site.example/routes/prirodnaya-tropa","name":"Природная тропа","id_other_route":1},'
  || '{"MIGX_id":2,"url":"https://site.example/routes/vyborgskij-rajon","name":"Выборгский район","id_other_route":2}]'),
 (223,''),
 (225,'[{"MIGX_id":1,"url":"https://site.example/routes/velo-poberezhe","name":"Велопрогулки","id_other_route":3}]');

INSERT INTO typical_pages VALUES
 ('kontaktyi','<h3>Дирекция особо охраняемых природных территорий</h3><p><img src="contacts/images/emblem.png" width="32"> '
  || 'Телефон: +7 (000) 000-00-00<br>Эл. почта: info@site.example</p>',NULL),
 ('politika-konfidenczialnosti-oopt',NULL,readfile('files/sample.pdf'));

INSERT INTO html_files VALUES
 ('contacts/index.html',CAST('<!DOCTYPE html><html><head><meta charset="UTF-8"><link rel="stylesheet" href="css/style.css"></head>'
  || '<body><h3>Контакты</h3><img src="images/emblem.png"><p>info@site.example</p></body></html>' AS BLOB)),
 ('contacts/css/style.css',CAST('body{font-family:sans-serif;color:#333}' AS BLOB)),
 ('contacts/images/emblem.png',readfile('files/img/emblem.png')),
 ('index/style.css',CAST('body{margin:0;background:#fff}' AS BLOB));

INSERT INTO login_images VALUES ('intro_1.jpg',readfile('files/img/intro_1.jpg')),
 ('intro_2.jpg',readfile('files/img/intro_2.jpg')),('intro_3.png',readfile('files/img/intro_3.png'));
