-- Schema of src/main/assets/lenoblles2.sqlite: the tables and columns that utils/DBHelper.java reads.
-- Coordinates: center_coord is "lng,lat"; start_point is "lat,lng" ('' = none); KML coordinates are "lat,lon".
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE region (region_id INTEGER PRIMARY KEY, region_name TEXT);
CREATE TABLE category (id INTEGER PRIMARY KEY, "desc" TEXT);
CREATE TABLE importance (id INTEGER PRIMARY KEY, "desc" TEXT);
CREATE TABLE zone_info (
  zone_id INTEGER PRIMARY KEY,
  name TEXT NOT NULL,
  type INTEGER NOT NULL,
  center_coord TEXT NOT NULL,
  planning INTEGER,
  eco_routes INTEGER,
  balt_area INTEGER,
  unesko INTEGER,
  water_march INTEGER,
  importance_id INTEGER NOT NULL,
  region INTEGER,
  creation_date TEXT,
  square REAL,
  zoom_size INTEGER,
  description TEXT,
  objects TEXT,
  work_mode TEXT
);
CREATE TABLE zone_kml (kml_id INTEGER PRIMARY KEY, zone_id INTEGER, kml BLOB);
CREATE TABLE zone_html (zone_id INTEGER, html BLOB);
CREATE TABLE image_zones (image_id INTEGER PRIMARY KEY, zone_id INTEGER, image BLOB, copy_right TEXT, type TEXT);
CREATE TABLE zone_photos (id INTEGER PRIMARY KEY, zone_id INTEGER, image_url TEXT, copyright TEXT);
CREATE TABLE zone_download_material (id INTEGER PRIMARY KEY, zone_id INTEGER, name TEXT, mime TEXT NOT NULL, url TEXT, content BLOB);
CREATE TABLE eco_route_difficult (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE eco_route (
  id INTEGER PRIMARY KEY,
  name TEXT NOT NULL,
  full_name TEXT NOT NULL,
  zone_id INTEGER NOT NULL,
  start_point TEXT NOT NULL,
  annotation TEXT,
  uri TEXT,
  zoom_size INTEGER,
  map TEXT,
  excursion_3d INTEGER,
  eco_marked INTEGER,
  mobaud_mp3 TEXT,
  mobaud_youtube TEXT,
  length REAL,
  difficult_id INTEGER NOT NULL,
  center_coord TEXT NOT NULL,
  content TEXT
);
CREATE TABLE eco_types (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE eco_route_types_bind (eco_route_id INTEGER, eco_type_id INTEGER);
CREATE TABLE eco_route_images (id INTEGER PRIMARY KEY, eco_route_id INTEGER, content BLOB, copyright TEXT);
CREATE TABLE eco_route_photos (id INTEGER PRIMARY KEY, eco_route_id INTEGER, image_url TEXT, copyright TEXT);
CREATE TABLE eco_route_download_material (id INTEGER PRIMARY KEY, eco_route_id INTEGER, name TEXT, mime TEXT NOT NULL, url TEXT, content BLOB);
CREATE TABLE eco_route_kml (kml_id INTEGER PRIMARY KEY, eco_route_id INTEGER, kml BLOB);
CREATE TABLE eco_route_other_routes (eco_route_id INTEGER, content TEXT NOT NULL);
CREATE TABLE other_resources (id INTEGER PRIMARY KEY, name TEXT, icon_url TEXT);
CREATE TABLE typical_pages (name TEXT, html_content TEXT, file_content BLOB);
CREATE TABLE html_files (file_name TEXT, file_data BLOB);
CREATE TABLE login_images (file_name TEXT, file_data BLOB);
