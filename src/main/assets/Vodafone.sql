-- Schema of assets/Vodafone.sqlite, which DatabaseHelper.copyDataBase copies on first start.
-- Tables start empty. Offline_new gets downloadStatus, downloadUrl, secretKey and secretKeyIV
-- from SplashActivity.modifyTable (ALTER TABLE), so they are not here.
-- Rebuild: rm -f Vodafone.sqlite && sqlite3 Vodafone.sqlite < Vodafone.sql
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Player (title TEXT, image TEXT, rcode TEXT, stream TEXT, albumtitle TEXT, artist TEXT, duration TEXT, filesize TEXT, status TEXT, videoId TEXT, playCount TEXT, favouriteCount TEXT, shareCount TEXT);

CREATE TABLE Radio (title TEXT, image TEXT, rcode TEXT, stream TEXT, albumtitle TEXT, artist TEXT, duration TEXT, filesize TEXT, status TEXT, videoId TEXT, playCount TEXT, favouriteCount TEXT, shareCount TEXT);

CREATE TABLE played_songs (title TEXT, image TEXT, rcode TEXT, stream TEXT, albumtitle TEXT, artist TEXT, duration TEXT, filesize TEXT, status TEXT, videoId TEXT, playCount TEXT, favouriteCount TEXT, shareCount TEXT, steamCounter INTEGER);

CREATE TABLE recent (itemTypeId TEXT, resourceId TEXT, resourceTitle TEXT, resourceDescription TEXT, resourceImageUrl TEXT);

CREATE TABLE keyboard (resourceId TEXT PRIMARY KEY, itemTypeId TEXT, resourceTitle TEXT, resourceDescription TEXT, resourceImageUrl TEXT, shareMessage TEXT, shareImageUrl TEXT, imageStatus TEXT, shareImageStatus TEXT);

CREATE TABLE Offline_new (title TEXT, image TEXT, rcode TEXT, stream TEXT, albumtitle TEXT, artist TEXT, duration TEXT, filesize TEXT, status TEXT, userid TEXT, withAd TEXT, videoId TEXT, subCriptionFlag TEXT, playCount TEXT, favouriteCount TEXT, shareCount TEXT, artistid TEXT);

CREATE TABLE Offline_Stats (date TEXT, rcode TEXT, file_size TEXT, play_duration TEXT, duration TEXT, user_id TEXT, ocid TEXT, os_name TEXT, device_id TEXT, played_with_ad TEXT, app_version TEXT);
