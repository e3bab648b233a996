// Stand-in for the app's backend (api.*.example, images.*.example, the upload host) and for
// Neshan's two APIs (v4/reverse, v1/distance-matrix), for local runs and tests. It serves the
// paths only: under tests the app rewrites scheme/host/port to this server and keeps path and
// query. Everything is kept in memory and lost on exit. See README.md for every path and event.
'use strict';

const http = require('http');
const crypto = require('crypto');
const busboy = require('busboy');
const { Server } = require('socket.io');
const seed = require('./seed.json');

const PORT = parseInt(process.env.PORT || '8095', 10);
const HOST = '127.0.0.1';
const CODE_TTL_MS = 5 * 60 * 1000;      // a one-time code lives as long as the app's resend timer
const ROAD_FACTOR = 1.3;                // road distance ~ 1.3 x straight line
const SPEED_KMH = 30;                   // assumed city driving speed

// ---------------------------------------------------------------- state
const now = () => new Date().toISOString();
const ids = {};
const nextId = (kind) => (ids[kind] = (ids[kind] || 0) + 1);
const db = {
    users: [],          // workshops (the app's accounts)
    customers: seed.customers.map((c) => ({ ...c })),
    pending: new Map(), // mobile -> register/code form, until register/check/code
    codes: new Map(),   // mobile -> { code, at }
    outbox: new Map(),  // mobile -> [{ code, text, created_at }]
    tokens: new Map(),  // token -> workshop id
    ssdp: [],           // workshop products { id, user_id, product_id, price, count, enable }
    salaries: [],       // workshop wages { id, user_id, service_id (category), salary }
    gallery: [],        // { id, user_id, file_url, title, description }
    wallet: [],         // { id, user_id, amount, before_amount, after_amount, type, ... }
    payments: [],       // gateway payments { id, user_id, amount, paid, credited }
    notifs: [],
    factors: [],
    transactions: [],
    files: new Map(),   // name -> { data, type }
    version: { ...seed.version },
};

const isNum = (v) => v !== undefined && v !== null && String(v).trim() !== '' && !isNaN(Number(v));
const int = (v, d = 0) => (isNum(v) ? Math.trunc(Number(v)) : d);
const userById = (id) => db.users.find((u) => u.id === id);
const userByMobile = (m) => db.users.find((u) => u.mobile === m);
const customerById = (id) => db.customers.find((c) => c.id === id);
const productById = (id) => seed.products.find((p) => p.id === int(id));
const categoryById = (id) => seed.categories.find((c) => c.id === int(id));

function newToken(user) {
    const t = crypto.randomBytes(20).toString('hex');
    db.tokens.set(t, user.id);
    return t;
}

function sendCode(mobile) {
    const code = String(crypto.randomInt(10000, 100000));
    db.codes.set(mobile, { code, at: Date.now() });
    if (!db.outbox.has(mobile)) db.outbox.set(mobile, []);
    db.outbox.get(mobile).push({ code, text: 'کد تایید تلوویو: ' + code, created_at: now() });
}

function checkCode(mobile, code) {
    const c = db.codes.get(mobile);
    if (!c || Date.now() - c.at > CODE_TTL_MS || String(code || '').trim() !== c.code) return false;
    db.codes.delete(mobile);
    return true;
}

function notify(user, title, description, type = '0', extra = {}) {
    db.notifs.push({ id: nextId('notif'), user_id: user.id, title, description, type: String(type), created_at: now(), ...extra });
}

function walletBalance(user) {
    const last = lastWallet(user);
    return last ? last.after_amount : 0;
}
const lastWallet = (user) => db.wallet.filter((w) => w.user_id === user.id).slice(-1)[0] || null;

function walletEntry(user, amount, type, description) {
    const before = walletBalance(user);
    const e = {
        id: nextId('wallet'), user_id: user.id, amount: Math.abs(amount), before_amount: before,
        after_amount: before + amount, type, description, status: amount >= 0 ? 1 : 2, created_at: now(), updated_at: now(),
    };
    db.wallet.push(e);
    return e;
}

// ---------------------------------------------------------------- JSON shapes
// The workshop as the "user" object of login/check/code and register/check/code (LoadCodeCheck).
function userJson(u) {
    const { push_token, ...rest } = u;
    return rest;
}

// api/me (LoadLoginLocal): flat user, its gallery and its last wallet entry.
function meJson(u, token) {
    const last = lastWallet(u);
    return {
        ...userJson(u),
        token,
        UserProfileFile: db.gallery.filter((g) => g.user_id === u.id).map((g) => ({ ...g })),
        LWallet: last ? { ...last, after_amount: String(last.after_amount) } : null,
    };
}

function imagesOf(p) {
    return (p.images || []).map((url, i) => ({ id: p.id * 100 + i, url, product_id: p.id, created_at: now(), updated_at: now() }));
}

// A catalogue product (fetch/service/products, products/default) and the factor's "ssdp".
function productJson(p) {
    return {
        id: p.id, code_id: p.code_id, service_cat_id: p.service_cat_id, default_service_id: p.default_service_id,
        title: p.title, image: p.image || '', description: p.description, status: '1', price: p.price,
        panel_id: 0, admin_accept: 1, zemestan: 1, tabestan: 1, bahar: 1, paiez: 1,
        expire_date: p.expire_date, company_name: p.company_name, created_at: p.created_at || null,
        updated_at: p.updated_at || null, ServiceImages: imagesOf(p),
    };
}

// api/ssdp/fetch (LoadServiceDefaultMe): the workshop's own products with its prices.
function ssdpJson(s) {
    const p = productById(s.product_id);
    return {
        id: s.id, user_id: s.user_id, default_service_id: p.default_service_id, service_cat_id: p.service_cat_id,
        service_product_id: p.id, price: String(s.price), count: s.count, enable: s.enable,
        serviceProduct: productJson(p), ServiceImages: imagesOf(p), created_at: s.created_at, updated_at: s.updated_at,
    };
}

function salaryJson(s) {
    const c = categoryById(s.service_id);
    return {
        id: s.id, user_id: s.user_id, service_id: s.service_id, salary: s.salary,
        ServiceSaleri: { id: c.id, title: c.title, default_service_id: c.default_service_id },
        created_at: s.created_at, updated_at: s.updated_at,
    };
}

// The workshop as the factor's "service" (ItemFactor.Service).
function serviceJson(u) {
    return userJson(u);
}

// The customer as the factor's "user" (ItemFactor.User with its "Car").
function customerJson(c, f) {
    const { token, Car, ...rest } = c;
    return {
        ...rest, name: c.firstname + ' ' + c.lastname, lat: f ? f.lat : c.lat, lng: f ? f.lng : c.lng,
        active: 1, star: 0, enable: 1, online: 1, type: 0,
        Car: { ...Car, user_id: c.id, selected: 1, created_at: null, updated_at: null },
    };
}

// Wages of the categories the order's available items belong to.
function salariedOf(f) {
    const cats = [];
    for (const i of f.index) {
        const p = productById(i.product_id);
        if (i.enable && p && !cats.includes(p.service_cat_id)) cats.push(p.service_cat_id);
    }
    const out = [];
    for (const cat of cats) {
        const s = db.salaries.find((x) => x.user_id === f.service_id && x.service_id === cat);
        if (s) out.push({ ServiceSaleri: { id: cat, title: categoryById(cat).title }, salary: s.salary, service_id: cat });
    }
    return out;
}

function recompute(f) {
    const items = f.index.filter((i) => i.enable).reduce((a, i) => a + i.price * i.count, 0);
    const wages = salariedOf(f).reduce((a, s) => a + s.salary, 0);
    f.amount_without_discount = items + wages;
    f.amount = f.amount_without_discount - f.discount;
    f.updated_at = now();
}

// The order as ItemFactor reads it.
function factorJson(f) {
    const { snapshot, lat, lng, ...rest } = f;
    return {
        ...rest,
        user: customerJson(customerById(f.user_id), f),
        service: serviceJson(userById(f.service_id)),
        index: f.index.map(({ product_id, ...i }) => ({ ...i, ssdp: productJson(productById(product_id)) })),
        salariedChooseFetched: salariedOf(f),
    };
}

// A paid order as ItemTransaction reads it.
function transactionJson(t) {
    const f = db.factors.find((x) => x.id === t.factor_id);
    return { ...t, user: customerJson(customerById(t.user_id), f), service: serviceJson(userById(t.service_id)), factor: factorJson(f) };
}

// ---------------------------------------------------------------- HTTP plumbing
function readBody(req) {
    return new Promise((resolve) => {
        const out = { fields: {}, files: {}, json: null, text: '' };
        const ct = req.headers['content-type'] || '';
        if (/multipart\/form-data|application\/x-www-form-urlencoded/i.test(ct)) {
            const waits = [];
            let bb;
            try {
                bb = busboy({ headers: req.headers, limits: { fileSize: 20 * 1024 * 1024 } });
            } catch (e) {
                req.resume();
                return resolve(out);
            }
            bb.on('field', (name, val) => { out.fields[name ?? ''] = val; });  // busboy gives name="" as undefined
            bb.on('file', (name, stream, info) => {
                const chunks = [];
                waits.push(new Promise((done) => {
                    stream.on('data', (c) => chunks.push(c));
                    stream.on('close', () => {
                        out.files[name] = { filename: info.filename, mimeType: info.mimeType, data: Buffer.concat(chunks) };
                        done();
                    });
                }));
            });
            bb.on('close', () => Promise.all(waits).then(() => resolve(out)));
            bb.on('error', () => resolve(out));
            req.pipe(bb);
            return;
        }
        const chunks = [];
        req.on('data', (c) => chunks.push(c));
        req.on('end', () => {
            out.text = Buffer.concat(chunks).toString('utf8');
            try {
                out.json = JSON.parse(out.text);
                if (out.json && typeof out.json === 'object' && !Array.isArray(out.json)) out.fields = out.json;
            } catch (e) { /* not JSON */ }
            resolve(out);
        });
    });
}

function send(res, status, body, headers = {}) {
    const isText = typeof body === 'string' || Buffer.isBuffer(body);
    const data = isText ? body : JSON.stringify(body);
    res.writeHead(status, { 'Content-Type': isText && !headers['Content-Type'] ? 'text/plain; charset=utf-8' : 'application/json; charset=utf-8', ...headers });
    res.end(data);
}

const routes = new Map();
// auth: 'user' needs a valid Bearer token (the handler gets ctx.user); false: none.
function route(methods, path, auth, handler) {
    for (const m of methods.split(',')) routes.set(m + ' ' + path, { auth, handler });
}

function tokenOf(req) {
    const h = req.headers.authorization || '';
    const m = /^Bearer\s+(\S+)/i.exec(h);
    return m ? m[1] : undefined;
}

const server = http.createServer(async (req, res) => {
    const url = new URL(req.url, 'http://' + (req.headers.host || HOST + ':' + PORT));
    const path = url.pathname.replace(/^\/+|\/+$/g, '');
    const base = 'http://' + (req.headers.host || HOST + ':' + PORT);
    try {
        if (req.method === 'GET' && path.startsWith('files/')) {
            const f = db.files.get(decodeURIComponent(path.slice(6)));
            return f ? send(res, 200, f.data, { 'Content-Type': f.type }) : send(res, 404, 'not found');
        }
        if (req.method === 'GET' && path.startsWith('gateway/')) return gateway(res, path.slice(8));
        const r = routes.get(req.method + ' ' + path);
        if (!r) {
            req.resume();
            const known = [...routes.keys()].some((k) => k.endsWith(' ' + path));
            return send(res, known ? 405 : 404, { status_code: known ? 405 : 404, message: known ? 'method not allowed' : 'not found' });
        }
        const body = await readBody(req);
        const ctx = { req, res, body, f: body.fields, query: Object.fromEntries(url.searchParams), base };
        if (r.auth) {
            let token = tokenOf(req);
            // api/me also carries the token as its only (unnamed) form value (LoadLoginLocal).
            if (!db.tokens.has(token) && path === 'api/me' && db.tokens.has(body.fields[''])) token = body.fields[''];
            if (!db.tokens.has(token)) return send(res, 401, { status_code: 401, message: 'Unauthenticated.' });
            ctx.user = userById(db.tokens.get(token));
            ctx.token = token;
        }
        const out = await r.handler(ctx);
        if (out && out.__status) return send(res, out.__status, out.body);
        send(res, 200, out === undefined ? { status_code: 200 } : out);
    } catch (e) {
        console.error(e);
        send(res, 500, { status_code: 500, message: String(e.message || e) });
    }
});

const ok = (extra = {}) => ({ status_code: 200, ...extra });
// Plain replies: the body is the code as text and the HTTP status is the same code (okhttpPut
// callers read the text, okhttpPutService callers read the HTTP status).
const code = (n) => ({ __status: n, body: String(n) });
const fail = (status, message) => ({ status_code: status, message });

// ---------------------------------------------------------------- login and registration
// LoadLoginAuth: status_code 200 = code sent; anything else = "no such user".
route('POST', 'login/code', false, ({ f }) => {
    const mobile = String(f.mobile || '').trim();
    if (!userByMobile(mobile)) return fail(404, 'کاربری با این شماره وجود ندارد');
    sendCode(mobile);
    return ok({ message: 'کد ارسال شد' });
});

// LoadCodeCheck: {status_code, token, user}; no LWallet key, so the app builds its user from "user".
route('POST', 'login/check/code', false, ({ f }) => {
    const mobile = String(f.mobile || '').trim();
    const u = userByMobile(mobile);
    if (!u || !checkCode(mobile, f.code)) return fail(401, 'کد وارد شده اشتباه است');
    return ok({ token: newToken(u), user: userJson(u) });
});

// LoadRegister compares the reply text: "200" = code sent, "404" = mobile already registered.
route('PUT', 'register/code', false, ({ f }) => {
    const mobile = String(f.mobile || '').trim();
    if (!/^09\d{9}$/.test(mobile) || !f.firstname || !f.lastname) return code(400);
    if (userByMobile(mobile)) return code(404);
    db.pending.set(mobile, { firstname: f.firstname, lastname: f.lastname, mobile, rule: f.rule || 'service', national_code: f.national_code || '' });
    sendCode(mobile);
    return code(200);
});

route('POST', 'register/check/code', false, ({ f }) => {
    const mobile = String(f.mobile || '').trim();
    const p = db.pending.get(mobile);
    if (!p || userByMobile(mobile) || !checkCode(mobile, f.code)) return fail(401, 'کد وارد شده اشتباه است');
    db.pending.delete(mobile);
    const u = {
        id: nextId('user'), firstname: p.firstname, lastname: p.lastname, name: null, mobile, avatar: '/def.png',
        province_id: null, region_id: null, address: null, lat: null, lng: null, married: null, birthday: null,
        established_year: null, active: 1, national_id: p.national_code, card_umber: null, shaba_number: null,
        account_number: null, owner_card: null, bank_name: null, file_nation_identity: '/def.png',
        file_parvane_kasb: '/def.png', file_soe_pishine: null, star: 0, rule: p.rule, type: 1, enable: 1, online: 0,
        push_token: null, created_at: now(), updated_at: now(),
    };
    db.users.push(u);
    notify(u, 'خوش آمدید', 'ثبت نام شما در تلوویو انجام شد');
    return ok({ token: newToken(u), user: userJson(u) });
});

// LoadRegisterFinal compares the reply text with "200".
route('PUT', 'api/register/final', 'user', ({ user, f }) => {
    // The older two-step flow sends no name and no licence: empty values keep what is stored.
    if (!isNum(f.province_id) || !isNum(f.region_id) || !isNum(f.lat) || !isNum(f.lng)) return code(400);
    if (f.name) user.name = f.name;
    Object.assign(user, {
        established_year: f.established_year || user.established_year, region_id: String(f.region_id),
        province_id: String(f.province_id), address: f.address || '', lat: String(f.lat), lng: String(f.lng),
        updated_at: now(),
    });
    if (f.file_nation_identity && f.file_nation_identity !== 'null') user.file_nation_identity = f.file_nation_identity;
    if (f.file_parvane_kasb && f.file_parvane_kasb !== 'null') user.file_parvane_kasb = f.file_parvane_kasb;
    return code(200);
});

route('POST', 'api/me', 'user', ({ user, token }) => meJson(user, token));

// ---------------------------------------------------------------- places
route('GET', 'api/province', false, () => seed.provinces.map((p) => ({ ...p })));

route('POST', 'api/regions', false, ({ f }) => {
    const pid = int(f.province_id, -1);
    return seed.regions.filter((r) => r.province_id === pid).map((r) => ({ ...r }));
});

// ---------------------------------------------------------------- catalogue and workshop products
route('POST', 'api/fetch/service/cats', 'user', ({ f }) => {
    const g = int(f.default_service_id, -1);
    return seed.categories.filter((c) => c.default_service_id === g).map((c) => ({ ...c }));
});

route('POST', 'api/fetch/service/products/default', 'user', ({ f }) => {
    const g = int(f.default_service_id, -1);
    return seed.products.filter((p) => p.default_service_id === g).map(productJson);
});

// Filters: default_service_id, service_cat_id, title (substring, case-insensitive); an empty
// value does not filter. for_my_car is accepted and ignored.
route('POST', 'api/fetch/service/products', 'user', ({ f }) => {
    const title = String(f.title || '').trim().toLowerCase();
    return seed.products.filter((p) =>
        (!isNum(f.default_service_id) || p.default_service_id === int(f.default_service_id)) &&
        (!isNum(f.service_cat_id) || p.service_cat_id === int(f.service_cat_id)) &&
        (!title || p.title.toLowerCase().includes(title))).map(productJson);
});

route('POST', 'api/ssdp/fetch', 'user', ({ user }) =>
    db.ssdp.filter((s) => s.user_id === user.id && s.enable).map(ssdpJson));

// LoadRegisterService / LoadEditService: JSON {services:[{service_cat_id, default_service_id,
// service_product_id, price, count}]}; adds or reprices each product. Plain reply (HTTP status read).
route('PUT', 'api/choose/service', 'user', ({ user, body }) => {
    const list = body.json && Array.isArray(body.json.services) ? body.json.services : null;
    if (!list || !list.every((x) => productById(x.service_product_id) && isNum(x.price))) return code(400);
    for (const x of list) {
        const p = productById(x.service_product_id);
        let s = db.ssdp.find((e) => e.user_id === user.id && e.product_id === p.id);
        if (!s) {
            s = { id: nextId('ssdp'), user_id: user.id, product_id: p.id, created_at: now() };
            db.ssdp.push(s);
        }
        Object.assign(s, { price: int(x.price), count: int(x.count, 1), enable: 1, updated_at: now() });
    }
    return code(200);
});

// LoadDeleteService: form {id (the workshop product's id), type 0}. Plain reply (HTTP status read).
route('PUT', 'api/ssdp/disable/service', 'user', ({ user, f }) => {
    const s = db.ssdp.find((e) => e.user_id === user.id && e.id === int(f.id) && e.enable);
    if (!s) return code(404);
    s.enable = int(f.type, 0) ? 1 : 0;
    s.updated_at = now();
    return code(200);
});

route('POST', 'api/service/salary/fetch', 'user', ({ user }) =>
    db.salaries.filter((s) => s.user_id === user.id).map(salaryJson));

// LoadServiceOjratSet: form {service_id (category id), salary}.
route('POST', 'api/service/salary/create', 'user', ({ user, f }) => {
    if (!categoryById(f.service_id) || !isNum(f.salary) || int(f.salary) < 0) return fail(422, 'اطلاعات نامعتبر است');
    let s = db.salaries.find((e) => e.user_id === user.id && e.service_id === int(f.service_id));
    if (int(f.salary) === 0) {   // a zero wage removes it
        if (s) db.salaries.splice(db.salaries.indexOf(s), 1);
        return ok();
    }
    if (!s) {
        s = { id: nextId('salary'), user_id: user.id, service_id: int(f.service_id), created_at: now() };
        db.salaries.push(s);
    }
    s.salary = int(f.salary);
    s.updated_at = now();
    return ok();
});

// ---------------------------------------------------------------- profile, bank, documents, gallery
route('POST', 'api/change/bank', 'user', ({ user, f }) => {
    if (!f.shaba_number || !f.card_umber) return fail(422, 'شماره کارت و شبا لازم است');
    for (const k of ['shaba_number', 'card_umber', 'account_number', 'owner_card', 'bank_name']) if (f[k] !== undefined) user[k] = f[k];
    user.updated_at = now();
    return ok();
});

route('PUT', 'api/upload/identity', 'user', ({ user, f }) => {
    if (!f.file_parvane_kasb || !f.file_nation_identity) return fail(422, 'هر دو مدرک لازم است');
    user.file_parvane_kasb = f.file_parvane_kasb;
    user.file_nation_identity = f.file_nation_identity;
    user.updated_at = now();
    return ok();
});

// The workshop's title ("name").
route('POST', 'api/change/name', 'user', ({ user, f }) => {
    if (!String(f.name || '').trim()) return fail(422, 'عنوان لازم است');
    user.name = f.name;
    user.updated_at = now();
    return ok();
});

route('POST', 'api/change/profile/service', 'user', ({ user, f }) => {
    const mobile = String(f.mobile || user.mobile).trim();
    const other = userByMobile(mobile);
    if (other && other !== user) return fail(409, 'این شماره قبلا ثبت شده است');
    user.mobile = mobile;
    for (const k of ['firstname', 'lastname', 'address']) if (f[k] !== undefined && f[k] !== '') user[k] = f[k];
    if (isNum(f.lat) && isNum(f.lng)) Object.assign(user, { lat: String(f.lat), lng: String(f.lng) });
    user.updated_at = now();
    return ok();
});

route('POST', 'api/change/avatar', 'user', ({ user, f }) => {
    if (!f.file_url) return fail(422, 'فایل لازم است');
    user.avatar = f.file_url;
    user.updated_at = now();
    return ok();
});

route('PUT', 'api/bio/image/add', 'user', ({ user, f }) => {
    if (!f.file_url) return fail(422, 'فایل لازم است');
    const g = { id: nextId('gallery'), user_id: user.id, file_url: f.file_url, title: f.title || '', description: f.description || '', created_at: now() };
    db.gallery.push(g);
    return ok({ id: g.id });
});

route('PUT', 'api/bio/image/remove', 'user', ({ user, f }) => {
    const i = db.gallery.findIndex((g) => g.user_id === user.id && g.id === int(f.id));
    if (i < 0) return fail(404, 'تصویر پیدا نشد');
    db.gallery.splice(i, 1);
    return ok();
});

// Retrofit upload (FilesUploadService): multipart part "file". "file" is a path relative to the
// server root, because callers prefix an images host ("https://images.x.example/" + file).
route('POST', 'api/upload/file', false, ({ body, base }) => {
    const up = body.files.file;
    if (!up || !up.data.length) return { __status: 422, body: { file: '', status: 422, message: 'part "file" missing' } };
    const ext = (/\.[A-Za-z0-9]{1,5}$/.exec(up.filename || '') || ['.bin'])[0].toLowerCase();
    const name = crypto.randomBytes(8).toString('hex') + ext;
    const type = up.mimeType && !/multipart|octet/.test(up.mimeType) ? up.mimeType :
        ({ '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.png': 'image/png', '.webp': 'image/webp' }[ext] || 'application/octet-stream');
    db.files.set(name, { data: up.data, type });
    return { file: 'files/' + name, status: 200, url: base + '/files/' + name };
});

// ---------------------------------------------------------------- notifications, push token
route('POST', 'api/user/notif/fetch', 'user', ({ user }) =>
    db.notifs.filter((n) => n.user_id === user.id).slice().reverse().map(({ user_id, ...n }) => n));

route('POST', 'api/updateToken', 'user', ({ user, f }) => {
    const t = f.token;
    if (!t) return fail(422, 'token لازم است');
    user.push_token = t;
    return ok();
});

// ---------------------------------------------------------------- orders, transactions
route('POST', 'api/transaction/list', 'user', ({ user }) =>
    db.transactions.filter((t) => t.service_id === user.id).slice().reverse().map(transactionJson));

// Sales report: the workshop's finished (paid) orders, as transactions.
route('POST', 'api/factor/accept/report', 'user', ({ user }) =>
    db.transactions.filter((t) => t.service_id === user.id && t.payment_status === 1).slice().reverse().map(transactionJson));

// ---------------------------------------------------------------- wallet and gateway
// status 1 = deposit (gateway or paid order), 2 = withdrawal.
route('POST', 'api/wallet/list', 'user', ({ user }) =>
    db.wallet.filter((w) => w.user_id === user.id).slice().reverse());

route('POST', 'api/wallet/add', 'user', ({ user, f, base }) => {
    const amount = int(f.amount);
    if (amount <= 0) return fail(422, 'مبلغ نامعتبر است');
    const p = { id: nextId('payment'), user_id: user.id, amount, paid: false, credited: false, created_at: now() };
    db.payments.push(p);
    return ok({ url: base + '/gateway/' + p.id, id: p.id });
});

// The billing gateway page: redirects to the app's return link. Unpaid unless a test paid it.
function gateway(res, id) {
    const p = db.payments.find((x) => x.id === int(id));
    if (!p) return send(res, 404, 'payment not found');
    if (p.paid && !p.credited) {
        p.credited = true;
        const u = userById(p.user_id);
        walletEntry(u, p.amount, 'deposit', 'افزایش موجودی');
        notify(u, 'افزایش موجودی', 'مبلغ ' + p.amount + ' تومان به کیف پول شما اضافه شد');
    }
    const link = 'telvovio://payment/result/' + (p.paid ? 'success' : 'failed');
    send(res, 302, 'Redirecting to ' + link, { Location: link });
}

// LoadWalletRemove reads status_code: "200" = done.
route('POST', 'api/wallet/make/cash', 'user', ({ user, f }) => {
    const amount = int(f.amount);
    if (amount <= 0) return fail(422, 'مبلغ نامعتبر است');
    if (amount > walletBalance(user)) return fail(400, 'موجودی کافی نیست');
    walletEntry(user, -amount, 'withdraw', 'برداشت از کیف پول');
    notify(user, 'برداشت', 'درخواست برداشت ' + amount + ' تومان ثبت شد');
    return ok();
});

route('GET', 'app/version/service', false, () => ({ ...db.version }));

// ---------------------------------------------------------------- Neshan stand-ins
route('GET', 'v4/reverse', false, ({ query }) => {
    if (!isNum(query.lat) || !isNum(query.lng)) return { __status: 470, body: { status: 'ERROR', code: 470, message: 'CoordinateParseError' } };
    const lat = Number(query.lat), lng = Number(query.lng);
    let best = null, bestD = Infinity;
    for (const p of seed.places) {
        const d = haversine(lat, lng, p.lat, p.lng);
        if (d < bestD) { best = p; bestD = d; }
    }
    const { lat: _a, lng: _b, ...addr } = best;
    return { status: 'OK', route_type: 'primary', in_traffic_zone: false, in_odd_even_zone: false, village: null, county: addr.city, ...addr };
});

route('GET', 'v1/distance-matrix', false, ({ query }) => {
    const parse = (s) => String(s || '').split('|').filter(Boolean).map((x) => x.split(',').map(Number));
    const origins = parse(query.origins), dests = parse(query.destinations);
    const bad = (l) => !l.length || l.some((c) => c.length !== 2 || c.some((n) => isNaN(n)));
    if (bad(origins) || bad(dests)) return { __status: 400, body: { status: 'ERROR', code: 400, message: 'bad origins/destinations' } };
    const rows = origins.map(([la, ln]) => ({
        elements: dests.map(([lb, lnb]) => {
            const m = Math.round(haversine(la, ln, lb, lnb) * ROAD_FACTOR);
            const s = Math.round(m / (SPEED_KMH * 1000 / 3600));
            return { status: 'Ok', duration: { value: s, text: durText(s) }, distance: { value: m, text: distText(m) } };
        }),
    }));
    return { status: 'Ok', origin_addresses: origins.map((c) => c.join(',')), destination_addresses: dests.map((c) => c.join(',')), rows };
});

function haversine(lat1, lng1, lat2, lng2) {
    const R = 6371000, rad = (d) => d * Math.PI / 180;
    const a = Math.sin(rad(lat2 - lat1) / 2) ** 2 + Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.sin(rad(lng2 - lng1) / 2) ** 2;
    return 2 * R * Math.asin(Math.sqrt(a));
}
const distText = (m) => (m < 1000 ? m + ' متر' : (m / 1000).toFixed(1) + ' کیلومتر');
function durText(s) {
    const min = Math.max(1, Math.round(s / 60));
    return min < 60 ? min + ' دقیقه' : Math.floor(min / 60) + ' ساعت ' + (min % 60) + ' دقیقه';
}

// ---------------------------------------------------------------- the phone, and test-only controls
route('GET', 'outbox', false, ({ query }) => {
    const messages = db.outbox.get(String(query.mobile || '').trim()) || [];
    return { mobile: query.mobile || '', last: messages.length ? messages[messages.length - 1].code : null, messages };
});

// The billing service confirming a payment (the app never calls /test/*).
route('POST', 'test/gateway/paid', false, ({ f }) => {
    const id = int(f.id, int(String(f.url || '').split('/').pop(), -1));
    const p = db.payments.find((x) => x.id === id);
    if (!p) return fail(404, 'payment not found');
    p.paid = true;
    return ok({ id: p.id });
});

// The admin panel: publish an app version (version, force, description, url...).
route('POST', 'test/version', false, ({ f }) => {
    for (const k of Object.keys(db.version)) if (f[k] !== undefined && k !== 'id') db.version[k] = String(f[k]);
    return ok({ version: db.version });
});

// The admin panel: set a workshop's active flag or star by mobile.
route('POST', 'test/user', false, ({ f }) => {
    const u = userByMobile(String(f.mobile || '').trim());
    if (!u) return fail(404, 'user not found');
    if (f.active !== undefined) u.active = int(f.active);
    if (f.star !== undefined) u.star = int(f.star);
    return ok({ user: userJson(u) });
});

// Everything stored for one workshop, for tests to check what the app sent.
route('GET', 'test/state', false, ({ query }) => {
    const u = userByMobile(String(query.mobile || '').trim());
    if (!u) return fail(404, 'user not found');
    const mine = (l) => l.filter((x) => x.user_id === u.id);
    return {
        user: { ...u }, ssdp: mine(db.ssdp), salaries: mine(db.salaries), gallery: mine(db.gallery),
        wallet: mine(db.wallet), payments: mine(db.payments), notifs: mine(db.notifs),
        factors: db.factors.filter((f) => f.service_id === u.id).map(factorJson),
        transactions: db.transactions.filter((t) => t.service_id === u.id),
    };
});

// ---------------------------------------------------------------- Socket.IO
// Factor status: 0 sent to the workshop, 1 accepted by the workshop, 2 accepted by the customer,
// 3 customer in service, 4 paid (finished), 5 denied by the customer.
const io = new Server(server, { cors: { origin: '*' }, allowEIO3: true });
const svc = io.of('/service');
const usr = io.of('/user');

const asObj = (p) => {
    if (typeof p === 'string') { try { return JSON.parse(p); } catch (e) { return {}; } }
    return p && typeof p === 'object' ? p : {};
};
const toWorkshop = (id, ev, data) => svc.to('service:' + id).emit(ev, data);
const toCustomer = (id, ev, data) => usr.to('user:' + id).emit(ev, data);

// Registers a handler that runs only once the socket is authenticated; errors go back on "err".
function guarded(socket, event, fn) {
    socket.on(event, (...args) => {
        const ack = typeof args[args.length - 1] === 'function' ? args.pop() : null;
        if (!socket.data.id) return socket.emit('err', { status_code: 401, event, message: 'not authenticated' });
        const out = fn(asObj(args[0]));
        if (out && out.error) socket.emit('err', { status_code: out.code || 400, event, message: out.error });
        if (ack) ack(out && out.error ? { status_code: out.code || 400, message: out.error } : out);
    });
}

function addItem(f, productId, count, changed) {
    const p = productById(productId);
    if (!p) return false;
    const own = db.ssdp.find((s) => s.user_id === f.service_id && s.product_id === p.id && s.enable);
    const price = own ? own.price : p.price;
    f.index.push({
        id: nextId('index'), factor_id: f.id, ssdp_id: own ? own.id : 0, product_id: p.id, price, price_def: price,
        count: Math.max(1, int(count, 1)), enable: 1, accept: 0, changed: changed ? 1 : 0, created_at: now(), updated_at: now(),
    });
    return true;
}

// A change made after the customer accepted waits for the customer's userUpdateFactor.
function markChanged(f) {
    if (f.status < 2) return;
    if (!f.snapshot) f.snapshot = JSON.parse(JSON.stringify(f.index));
    f.changed = 1;
}

svc.on('connection', (socket) => {
    const ownFactor = (id, open = true) => db.factors.find((f) => f.id === int(id) && f.service_id === socket.data.id && (!open || f.status < 4));

    socket.on('auth', (p) => {
        p = asObj(p);
        const token = p.token || p.remember_me_token || (p.user && p.user.token) || tokenOf(socket.request);
        const u = db.tokens.has(token) && userById(db.tokens.get(token));
        if (!u) return socket.emit('auth', { status_code: 401, message: 'Unauthenticated.' });
        socket.data.id = u.id;
        socket.join('service:' + u.id);
        socket.emit('auth', { status_code: 200, id: u.id, online: u.online });
        socket.emit('statusWorkspace', { type: u.online ? 'online' : 'offline', online: u.online });
        socket.emit('typeUser', { type: 'service', id: u.id });
    });

    guarded(socket, 'statusWorkspace', () => {
        const u = userById(socket.data.id);
        u.online = u.online ? 0 : 1;
        const data = { type: u.online ? 'online' : 'offline', online: u.online };
        toWorkshop(u.id, 'statusWorkspace', data);
        return data;
    });

    guarded(socket, 'location', (p) => {
        const u = userById(socket.data.id);
        if (!isNum(p.x) || !isNum(p.y)) return { error: 'x and y needed' };
        u.live_lat = String(p.x);
        u.live_lng = String(p.y);
        for (const f of db.factors.filter((x) => x.service_id === u.id && x.status >= 1 && x.status < 4)) {
            toCustomer(f.user_id, 'location', { service_id: u.id, factor_id: f.id, x: u.live_lat, y: u.live_lng });
        }
        return { status_code: 200 };
    });

    // Workshop's order edits: answered with "updateFactorBefore"; the customer gets the same
    // event name with the stored order.
    // Adds a product to the order; the workshop hears `answer`, the customer the event's own name.
    const addToFactor = (event, answer) => guarded(socket, event, (p) => {
        const f = ownFactor(p.id);
        if (!f) return { error: 'factor not found', code: 404 };
        if (!productById(p.product_id)) return { error: 'product not found', code: 404 };
        markChanged(f);
        addItem(f, p.product_id, p.count, f.status >= 2);
        recompute(f);
        const data = factorJson(f);
        toWorkshop(f.service_id, answer, data);
        toCustomer(f.user_id, event, data);
        return data;
    });
    addToFactor('addIndexFactorBefore', 'updateFactorBefore');

    // {id: index id, price, type: 1 available at price / 0 not available, count}
    guarded(socket, 'changeIndexFactor', (p) => {
        const f = db.factors.find((x) => x.service_id === socket.data.id && x.status < 4 && x.index.some((i) => i.id === int(p.id)));
        if (!f) return { error: 'factor item not found', code: 404 };
        markChanged(f);
        const i = f.index.find((x) => x.id === int(p.id));
        if (int(p.type) === 0) i.enable = 0;
        else {
            i.enable = 1;
            if (isNum(p.price)) i.price = int(p.price);
        }
        if (isNum(p.count) && int(p.count) > 0) i.count = int(p.count);
        if (f.status >= 2) i.changed = 1;
        i.updated_at = now();
        recompute(f);
        const data = factorJson(f);
        toWorkshop(f.service_id, 'updateFactorBefore', data);
        toCustomer(f.user_id, 'changeIndexFactor', data);
        return data;
    });

    guarded(socket, 'changeFactorStatus', (p) => {
        const f = ownFactor(p.id);
        if (!f || f.status !== 0) return { error: 'factor not open', code: 404 };
        if (p.type === false || p.type === 'false' || p.type === 0) {
            f.status = 5;
        } else {
            f.status = 1;
            f.accept = 1;
        }
        f.updated_at = now();
        const data = factorJson(f);
        toCustomer(f.user_id, 'changeFactorStatus', data);
        return data;
    });

    guarded(socket, 'userInService', (p) => {
        const f = ownFactor(p.id);
        if (!f || f.status < 2) return { error: 'factor not accepted by the customer', code: 409 };
        f.status = 3;
        f.updated_at = now();
        const data = factorJson(f);
        toCustomer(f.user_id, 'userInService', data);
        return data;
    });

    addToFactor('addIndexFactor', 'addIndexFactor');

    // Cash payment asked: {id, pay_type: "naghd"}.
    guarded(socket, 'priceNaghd', (p) => {
        const f = ownFactor(p.id);
        if (!f || f.status < 2) return { error: 'factor not in service', code: 409 };
        f.pay_type = 1;
        f.updated_at = now();
        const data = factorJson(f);
        toCustomer(f.user_id, 'priceNaghd', data);
        return data;
    });
});

usr.on('connection', (socket) => {
    const ownFactor = (id) => db.factors.find((f) => f.id === int(id) && f.user_id === socket.data.id);

    socket.on('auth', (p) => {
        p = asObj(p);
        const token = p.token || tokenOf(socket.request);
        const c = db.customers.find((x) => x.token === token);
        if (!c) return socket.emit('auth', { status_code: 401, message: 'Unauthenticated.' });
        socket.data.id = c.id;
        socket.join('user:' + c.id);
        socket.emit('auth', { status_code: 200, user: customerJson(c) });
    });

    // {service_id: workshop id, items: [{product_id, count}], lat?, lng?}
    guarded(socket, 'createFactor', (p) => {
        const c = customerById(socket.data.id);
        const u = userById(int(p.service_id));
        if (!u) return { error: 'workshop not found', code: 404 };
        const connected = (svc.adapter.rooms.get('service:' + u.id) || new Set()).size > 0;
        if (!u.online || !u.active || !connected) return { error: 'workshop is offline', code: 409 };
        const items = Array.isArray(p.items) ? p.items : [];
        if (!items.length || !items.every((i) => productById(i.product_id))) return { error: 'items needed (known product_id)', code: 422 };
        const f = {
            id: nextId('factor'), user_id: c.id, car_id: c.Car.id, service_id: u.id, amount: 0, amount_without_discount: 0,
            pay_type: 0, status: 0, accept: 0, discount: 0, changed: 0, created_at: now(), updated_at: now(),
            slug: crypto.randomBytes(6).toString('hex'), lat: isNum(p.lat) ? String(p.lat) : c.lat,
            lng: isNum(p.lng) ? String(p.lng) : c.lng, index: [], snapshot: null,
        };
        for (const i of items) addItem(f, i.product_id, i.count, false);
        recompute(f);
        db.factors.push(f);
        const data = factorJson(f);
        toWorkshop(u.id, 'newService', data);
        socket.emit('serviceCreated', data);
        return data;
    });

    guarded(socket, 'userAccept', (p) => {
        const f = ownFactor(p.id);
        if (!f || f.status !== 1) return { error: 'factor not accepted by the workshop', code: 409 };
        f.status = 2;
        f.updated_at = now();
        const data = factorJson(f);
        toWorkshop(f.service_id, 'userAccept', data);
        return data;
    });

    guarded(socket, 'userDenied', (p) => {
        const f = ownFactor(p.id);
        if (!f || f.status >= 4) return { error: 'factor not open', code: 409 };
        f.status = 5;
        f.updated_at = now();
        const data = factorJson(f);
        toWorkshop(f.service_id, 'userDenied', data);
        return data;
    });

    // Answer to the workshop's changes: {id, changed: 3 accepted / anything else refused}.
    guarded(socket, 'userUpdateFactor', (p) => {
        const f = ownFactor(p.id);
        if (!f || f.status >= 4) return { error: 'factor not open', code: 409 };
        const accepted = int(p.changed) === 3;
        if (!accepted && f.snapshot) f.index = f.snapshot;
        for (const i of f.index) i.changed = 0;
        f.snapshot = null;
        f.changed = int(p.changed);
        recompute(f);
        const data = factorJson(f);
        toWorkshop(f.service_id, 'userUpdateFactor', data);
        return data;
    });

    // The customer confirms payment: {id, star?: 1..5}. The order becomes a transaction; a
    // non-cash payment is credited to the workshop's wallet.
    guarded(socket, 'paymentStatus', (p) => {
        const f = ownFactor(p.id);
        if (!f || f.status < 2 || f.status >= 4) return { error: 'factor not in service', code: 409 };
        if (f.pay_type === 0) f.pay_type = 2;
        f.status = 4;
        f.updated_at = now();
        const u = userById(f.service_id);
        const t = {
            id: nextId('transaction'), payment_status: 1, status: 1, payment_method: f.pay_type, factor_id: f.id,
            service_id: u.id, r1: null, r2: null, r3: null, user_id: f.user_id, slug: f.slug, created_at: now(), updated_at: now(),
        };
        db.transactions.push(t);
        if (f.pay_type !== 1) walletEntry(u, f.amount, 'factor', 'پرداخت سفارش ' + f.id);
        const c = customerById(f.user_id);
        if (isNum(p.star)) {
            notify(u, 'نظر مشتری', 'امتیاز مشتری به سرویس شما', '2', {
                Poll: { star_quality: String(int(p.star)), factor_id: f.id, user: { id: c.id, firstname: c.firstname, lastname: c.lastname, avatar: c.avatar } },
            });
        }
        const data = { ...factorJson(f), payment_status: 1, transaction_id: t.id };
        toWorkshop(f.service_id, 'paymentStatus', data);
        return data;
    });
});

server.listen(PORT, HOST, () => console.log('telvovio stand-in listening on http://' + HOST + ':' + PORT));
