// Content server of the app: parse-server on local PostgreSQL, files kept on disk.
const fs = require('fs');
const path = require('path');

const PORT = Number(process.env.PORT || 1337);
const HOST = '127.0.0.1';
const DATA_DIR = process.env.DATA_DIR || path.join(__dirname, 'data');
const DATABASE_URI = process.env.DATABASE_URI ||
  'postgres://girlphotoeditor:girlphotoeditor@127.0.0.1:' + (process.env.PGPORT || 5433) + '/girlphotoeditor';

// The FS adapter keeps files in ./files and parse-server its logs in ./logs, relative to the working
// directory (read when the modules load), so move into the data folder first.
fs.mkdirSync(DATA_DIR, { recursive: true });
process.chdir(DATA_DIR);
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const server = new ParseServer({
  appId: 'girlphotoeditor',
  clientKey: 'girlphotoeditor-client',
  masterKey: process.env.MASTER_KEY || 'girlphotoeditor-master',
  serverURL: `http://${HOST}:${PORT}/parse`,
  databaseURI: DATABASE_URI,
  filesAdapter: new FSFilesAdapter(),
  preserveFileName: true,
});

async function main() {
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.listen(PORT, HOST, () => console.log(`parse-server on http://${HOST}:${PORT}/parse`));
}

main().catch((e) => { console.error(e); process.exit(1); });
