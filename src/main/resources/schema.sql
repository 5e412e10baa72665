-- Tables of the package com.fs.bean.dba; loaded by db/setup.sh, safe to load again.
CREATE TABLE IF NOT EXISTS tso (
	mktid VARCHAR(10) NOT NULL,
	share VARCHAR(20) NOT NULL,
	price DECIMAL(16,2),
	unit DECIMAL(16,2),
	effdate DATE,
	PRIMARY KEY (mktid, share)
);

-- Column schema of tables: columntype is the JDBC type number, keyfield "1" marks a key.
CREATE TABLE IF NOT EXISTS tdbad (
	tablename VARCHAR(50) NOT NULL,
	columnname VARCHAR(50) NOT NULL,
	columntype VARCHAR(10),
	keyfield VARCHAR(1),
	PRIMARY KEY (tablename, columnname)
);

INSERT IGNORE INTO tdbad VALUES ('tso','mktid','12','1'), ('tso','share','12','1'),
	('tso','price','3','0'), ('tso','unit','3','0'), ('tso','effdate','91','0');
