// Seeds the content server: uploads content/images/* as Parse files, then for every content/<id>.json
// replaces "{files}" with the files base URL, uploads it as <id>.json and points Content{contentId: id}.jsonFile at it.
// Idempotent: files keep their plain names (preserveFileName) and an existing Content object is updated.
const fs = require('fs');
const path = require('path');

const SERVER_URL = process.env.SERVER_URL || 'http://127.0.0.1:1337/parse';
const APP_ID = 'girlphotoeditor';
const MASTER_KEY = process.env.MASTER_KEY || 'girlphotoeditor-master';
const FILES_BASE = `${SERVER_URL}/files/${APP_ID}`;
const CONTENT_DIR = path.join(__dirname, 'content');
const IMAGES_DIR = path.join(CONTENT_DIR, 'images');
const TYPES = { '.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.webp': 'image/webp', '.json': 'application/json' };

async function call(method, route, body, contentType = 'application/json') {
  if (body !== undefined && !Buffer.isBuffer(body)) body = JSON.stringify(body);
  const res = await fetch(SERVER_URL + route, {
    method,
    headers: { 'X-Parse-Application-Id': APP_ID, 'X-Parse-Master-Key': MASTER_KEY, 'Content-Type': contentType },
    body,
  });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${route}: ${res.status} ${JSON.stringify(json)}`);
  return json;
}

async function uploadFile(name, data) {
  const type = TYPES[path.extname(name).toLowerCase()] || 'application/octet-stream';
  const file = await call('POST', '/files/' + encodeURIComponent(name), data, type);
  if (file.url !== `${FILES_BASE}/${encodeURIComponent(name)}`) throw new Error(`unexpected file url ${file.url}`);
  return file;
}

async function main() {
  const images = fs.existsSync(IMAGES_DIR) ? fs.readdirSync(IMAGES_DIR).sort() : [];
  for (const name of images) {
    await uploadFile(name, fs.readFileSync(path.join(IMAGES_DIR, name)));
  }
  const docs = fs.readdirSync(CONTENT_DIR).filter((f) => /^\d+\.json$/.test(f)).sort();
  for (const doc of docs) {
    const id = parseInt(doc, 10);
    const text = fs.readFileSync(path.join(CONTENT_DIR, doc), 'utf8').split('{files}').join(FILES_BASE);
    const json = JSON.parse(text);
    if (json === null || typeof json !== 'object' || Array.isArray(json)) throw new Error(`${doc}: not a JSON object`);
    const file = await uploadFile(`${id}.json`, Buffer.from(text));
    const jsonFile = { __type: 'File', name: file.name, url: file.url };
    const found = await call('GET', '/classes/Content?limit=1&where=' + encodeURIComponent(JSON.stringify({ contentId: id })));
    if (found.results.length) {
      await call('PUT', '/classes/Content/' + found.results[0].objectId, { jsonFile });
    } else {
      await call('POST', '/classes/Content', { contentId: id, jsonFile });
    }
  }
  console.log(`seeded ${images.length} image(s), ${docs.length} document(s); files at ${FILES_BASE}/`);
}

main().catch((e) => { console.error(e.message || e); process.exit(1); });
