#!/usr/bin/env python3
# Stand-in for the maker's server http://www.marketly.example/mobile/, which cannot be had: a small
# working server written from what CommEngine sends (form posts to <name>.php, and a multipart
# upload over a socket for pictures) and the XML replies ResponseParser accepts.
"""Python 3 standard library only. One request per connection; all state is held in memory.

    python3 marketly_server.py [--host 127.0.0.1] [--port 80] [--data markets.json]
        [--version 1.0.0] [--update-url URL] [--break-update] [--public-url URL]
"""
import argparse, binascii, json, math, os, re, socket, socketserver, struct, sys, threading, time, zlib
from urllib.parse import unquote_to_bytes, urlsplit

BOUNDARY = b'--*****'
ERR_AUTH, ERR_NOT_FOUND, ERR_NOT_OWNER, ERR_INPUT, ERR_DUPLICATE = 1, 2, 3, 4, 5


def now_text():
    return time.strftime('%Y-%m-%d %H:%M:%S', time.localtime())


# ------------------------------------------------------------------ XML and form helpers
_BAD_XML = re.compile('[\x00-\x08\x0b\x0c\x0e-\x1f\ufffe\uffff]')


def esc(value, attr=True):
    s = _BAD_XML.sub('', '' if value is None else str(value))
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    if attr:
        s = s.replace('"', '&quot;').replace('\n', '&#10;').replace('\r', '&#13;').replace('\t', '&#9;')
    return s


def el(tag, children=None, **attrs):
    """An element; attributes in keyword order (trailing _ dropped); children None gives <x/>."""
    a = ''.join(' %s="%s"' % (k.rstrip('_'), esc(v)) for k, v in attrs.items())
    if children is None:
        return '<%s%s/>' % (tag, a)
    return '<%s%s>%s</%s>' % (tag, a, ''.join(children), tag)


def error(code):
    return el('error', code=code)


def parse_form(raw):
    """Form body or query: '&'-separated, '%XX' decoded as UTF-8; '+' is kept (the client's
    TextUtils.urlEncode writes a space as %20, and raw fields may hold a literal '+')."""
    form = {}
    for piece in raw.split(b'&'):
        if piece:
            k, _, v = piece.partition(b'=')
            form[unquote_to_bytes(k).decode('utf-8', 'replace')] = unquote_to_bytes(v).decode('utf-8', 'replace')
    return form


def to_float(text):
    try:
        v = float(text)
        return v if math.isfinite(v) else None
    except (TypeError, ValueError):
        return None


def km_between(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lon2 - lon1)
    h = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * 6371.0 * math.asin(min(1.0, math.sqrt(h)))


# ------------------------------------------------------------------ images (PNG made and scaled here)
def _chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', binascii.crc32(kind + data) & 0xffffffff)


def png_encode(w, h, color_type, rows, extra=b''):
    raw = b''.join(b'\x00' + bytes(r) for r in rows)
    return (b'\x89PNG\r\n\x1a\n' + _chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, color_type, 0, 0, 0))
            + extra + _chunk(b'IDAT', zlib.compress(raw, 9)) + _chunk(b'IEND', b''))


def icon_png(colour, size=32):
    """A plain 32x32 icon: a square of the given #rrggbb with a lighter centre."""
    c = bytes.fromhex(colour.lstrip('#'))
    light = bytes((v + 255) // 2 for v in c)
    rows = []
    for y in range(size):
        inner = size // 4 <= y < size - size // 4
        rows.append(b''.join(light if inner and size // 4 <= x < size - size // 4 else c for x in range(size)))
    return png_encode(size, size, 2, rows)


def png_thumbnail(data, max_w=110):
    """Nearest-neighbour thumbnail of an 8-bit, non-interlaced PNG; None when it cannot be made
    (then the full picture doubles as its own thumbnail)."""
    try:
        pos, idat, extra, hdr = 8, b'', b'', None
        while pos + 8 <= len(data):
            n, kind = struct.unpack('>I4s', data[pos:pos + 8])
            body = data[pos + 8:pos + 8 + n]
            pos += 12 + n
            if kind == b'IHDR':
                hdr = struct.unpack('>IIBBBBB', body)
            elif kind == b'IDAT':
                idat += body
            elif kind in (b'PLTE', b'tRNS'):
                extra += _chunk(kind, body)
            elif kind == b'IEND':
                break
        w, h, depth, ctype, _, _, interlace = hdr
        bpp = {0: 1, 2: 3, 3: 1, 4: 2, 6: 4}[ctype]
        if depth != 8 or interlace or w <= max_w:
            return None
        raw, stride, prev, rows, i = zlib.decompress(idat), w * bpp, bytearray(w * bpp), [], 0
        for _ in range(h):
            ft, line = raw[i], bytearray(raw[i + 1:i + 1 + stride])
            i += 1 + stride
            for x in range(stride):
                a = line[x - bpp] if x >= bpp else 0
                b = prev[x]
                c = prev[x - bpp] if x >= bpp else 0
                if ft == 1:
                    line[x] = (line[x] + a) & 255
                elif ft == 2:
                    line[x] = (line[x] + b) & 255
                elif ft == 3:
                    line[x] = (line[x] + ((a + b) >> 1)) & 255
                elif ft == 4:
                    p = a + b - c
                    pa, pb, pc = abs(p - a), abs(p - b), abs(p - c)
                    line[x] = (line[x] + (a if pa <= pb and pa <= pc else b if pb <= pc else c)) & 255
            rows.append(line)
            prev = line
        tw, th = max_w, max(1, h * max_w // w)
        out = []
        for ty in range(th):
            src = rows[ty * h // th]
            out.append(b''.join(bytes(src[(tx * w // tw) * bpp:(tx * w // tw) * bpp + bpp]) for tx in range(tw)))
        return png_encode(tw, th, ctype, out, extra)
    except Exception:
        return None


def sniff_image(data):
    if data.startswith(b'\x89PNG\r\n\x1a\n'):
        return 'png', 'image/png'
    if data.startswith(b'\xff\xd8\xff'):
        return 'jpg', 'image/jpeg'
    if data[:6] in (b'GIF87a', b'GIF89a'):
        return 'gif', 'image/gif'
    return None, None


# ------------------------------------------------------------------ lenient multipart (the picture upload)
def _next_delimiter(body, start):
    p = start
    while True:
        p = body.find(BOUNDARY, p)
        if p <= 0 or body[p - 1] == 10:     # at the very start, or at the start of a line
            return p
        p += 1


def parse_multipart(body):
    """Split on lines starting with --*****; a close delimiter (--*****--) ends the body. A part's
    own Content-Length is used when present and it fits, else the value runs to the next delimiter
    line less its CRLF."""
    fields, pos = {}, _next_delimiter(body, 0)
    while pos >= 0:
        eol = body.find(b'\n', pos)
        if eol < 0:
            break
        if body[pos + len(BOUNDARY):eol].strip().startswith(b'--'):     # close delimiter: the end
            break
        headers, p = {}, eol + 1
        while p < len(body):
            e = body.find(b'\n', p)
            e = len(body) if e < 0 else e
            line = body[p:e].rstrip(b'\r')
            p = e + 1
            if not line:
                break
            k, _, v = line.decode('utf-8', 'replace').partition(':')
            headers[k.strip().lower()] = v.strip()
        m = re.search(r'(?:^|;)\s*name="([^"]*)"', headers.get('content-disposition', ''))
        length = headers.get('content-length', '')
        if length.isdigit() and p + int(length) <= len(body):
            value, pos = body[p:p + int(length)], _next_delimiter(body, p + int(length))
        else:
            nxt = _next_delimiter(body, p)
            value = body[p:nxt if nxt >= 0 else len(body)]
            value = value[:-2] if value.endswith(b'\r\n') else value.rstrip(b'\n')
            pos = nxt
        if m:
            fields.setdefault(m.group(1), value)
    return fields


# ------------------------------------------------------------------ state and endpoints
class Market:
    def __init__(self, d):
        self.code, self.name, self.area = d['code'], d['name'], d.get('area', '')
        self.last_modified = d.get('last_modified', {})
        self.categories, self.places = d['categories'], d['places']
        self.conditions, self.currencies = d['conditions'], d['currencies']
        self.cat_by_id, self.descendants = {}, {}

        def walk(c):
            self.cat_by_id[c['id']] = c
            ids = {c['id']}
            for k in c.get('children') or []:
                ids |= walk(k)
            self.descendants[c['id']] = ids
            return ids
        for c in self.categories:
            walk(c)

    def lm(self, name):
        return self.last_modified.get(name, '2026-01-01 00:00:00')

    def find_category(self, key):
        """By id, or by name (the client sends the name while Category's argument order is off)."""
        if key in self.cat_by_id:
            return self.cat_by_id[key]
        return next((c for c in self.cat_by_id.values() if c['name'].lower() == key.strip().lower()), None)

    @staticmethod
    def find(items, key):
        return next((i for i in items if i['code'] == key), None) or \
            next((i for i in items if i['name'].lower() == key.strip().lower()), None)

    def place(self, code):
        return self.find(self.places, code)


class Store:
    def __init__(self, data, opts):
        self.lock = threading.RLock()
        self.opts = opts
        self.markets = {}
        for m in data['markets']:
            self.markets[m['code']] = Market(m)
        self.default_market = data.get('default_market') or data['markets'][0]['code']
        self.icons_lm = data.get('icons_last_modified', '2026-01-01 00:00:00')
        colours = dict(data.get('icons', {}))
        for m in self.markets.values():
            for c in m.cat_by_id.values():
                if c.get('picture'):
                    colours.setdefault(c['picture'], '#%06x' % (zlib.crc32(c['picture'].encode()) & 0xffffff))
        self.icons = {name: icon_png(colour) for name, colour in sorted(colours.items())}
        self.files = {}          # picture file name -> (bytes, content type)
        self.users, self.ads, self.watches, self.messages = {}, {}, [], []
        self.search_log = {}     # market code -> {query: [count, last time]}
        self.next_id = {'user': 1, 'ad': 1, 'picture': 1, 'watch': 1}

    def new_id(self, kind):
        n = self.next_id[kind]
        self.next_id[kind] = n + 1
        return str(n)

    def url(self, *segments):
        return self.opts.public_url + '/'.join(segments)

    def market(self, form):
        l = form.get('l', '')
        return self.markets.get(l) or self.markets.get(l[:2].lower()) or self.markets[self.default_market]

    def auth(self, form):
        email, pw = form.get('email', '').strip().lower(), form.get('pass', '').strip().lower()
        u = next((u for u in self.users.values() if u['email'].lower() == email), None)
        return u if u and pw and u['pass'] == pw else None

    def owned_ad(self, form):
        """(user, ad, error): auth plus ownership of form['ad']."""
        user = self.auth(form)
        if not user:
            return None, None, error(ERR_AUTH)
        ad = self.ads.get(form.get('ad', '').strip())
        if not ad:
            return user, None, error(ERR_NOT_FOUND)
        if ad['owner'] != user['id']:
            return user, None, error(ERR_NOT_OWNER)
        return user, ad, None

    # -------------------------------------------------- replies computed from the state
    def ad_xml(self, ad):
        text = ad['text'].strip() or ad['title'].strip() or '-'   # an ad without text is sent with its title
        pics = ad['pictures']
        return el('ads', [esc(text, attr=False)], title=ad['title'], code=ad['id'], price=ad['price'],
                  category_id=ad['category'], location_id=ad['location'], currency_id=ad['currency'],
                  cond_id=ad['cond'], date=ad['date'], zip_code=ad['zip_code'],
                  picture=self.url('img', pics[0]['th']) if pics else '',
                  negotiable='1' if ad['negotiable'] else '0')

    def ad_list(self, ads, form):
        ads = sorted(ads, key=lambda a: (a['created'], int(a['id'])), reverse=True)
        first = max(1, int(form['from'])) if form.get('from', '').isdigit() else 1
        last = int(form['to']) if form.get('to', '').isdigit() else first + 19
        page = ads[first - 1:min(last, first + 19)]
        return el('ad_list', [self.ad_xml(a) for a in page], tot_nbr_of_ads=len(ads))

    def ep_requestMarketList(self, form):
        areas = {}
        for m in self.markets.values():
            areas.setdefault(m.area, []).append(el('market', name=m.name, code=m.code))
        return el('market_list', [el('area', ms, name=a) for a, ms in areas.items()])

    def ep_checkForUpdates(self, form):
        o = self.opts
        return el('version', name=o.version, url=o.update_url, break_='1' if o.break_update else '0')

    def ep_requestLastModifiedList(self, form):
        m = self.market(form)
        return el('last_modified_list', [el('list', name=n, last_modified=m.lm(n)) for n in
                                         ('category_list', 'place_list', 'condition_list', 'currency_list')])

    def ep_requestCategoryList(self, form):
        def cat(c, tag):
            kids = c.get('children') or []
            return el(tag, [cat(k, 'subcategory') for k in kids] if kids else None,
                      name=c['name'], picture=c.get('picture', ''), id=c['id'])
        m = self.market(form)
        return el('category_list', [cat(c, 'category') for c in m.categories], last_modified=m.lm('category_list'))

    def ep_requestLocationList(self, form):
        m = self.market(form)
        return el('place_list', [el('place', name=p['name'], latitude=repr(float(p['lat'])),
                                    longitude=repr(float(p['lon'])), code=p['code']) for p in m.places],
                  last_modified=m.lm('place_list'))

    def ep_requestConditionList(self, form):
        m = self.market(form)
        return el('condition_list', [el('condition', name=c['name'], code=c['code']) for c in m.conditions],
                  last_modified=m.lm('condition_list'))

    def ep_requestCurrencyList(self, form):
        m = self.market(form)
        return el('currency_list', [el('currency', name=c['name'], full_name=c.get('full_name', ''),
                                       symbol=c.get('symbol', ''), code=c['code']) for c in m.currencies],
                  last_modified=m.lm('currency_list'))

    def ep_requestPicturesList(self, form):
        return el('picture_list', [el('picture', name=self.url('img', 'icons', n), last_modified=self.icons_lm)
                                   for n in self.icons])

    def ep_searchForAds(self, form):
        m = self.market(form)
        ads = [a for a in self.ads.values() if a['market'] == m.code]
        q = ' '.join(form.get('q', '').split())
        for word in q.lower().split():
            ads = [a for a in ads if word in a['title'].lower() or word in a['text'].lower()]
        if form.get('cat', '').strip():
            c = m.find_category(form['cat'])
            ids = m.descendants[c['id']] if c else set()
            ads = [a for a in ads if a['category'] in ids]
        lat, lon, dist = to_float(form.get('lat')), to_float(form.get('lon')), to_float(form.get('distance'))
        if lat is not None and lon is not None and dist is not None:
            def near(a):
                pos = (a['lat'], a['lon']) if a['lat'] is not None else None
                if pos is None and m.place(a['location']):
                    pos = (float(m.place(a['location'])['lat']), float(m.place(a['location'])['lon']))
                return pos is not None and km_between(lat, lon, pos[0], pos[1]) <= dist
            ads = [a for a in ads if near(a)]
        if q:
            entry = self.search_log.setdefault(m.code, {}).setdefault(q.lower(), [0, 0.0])
            entry[0] += 1
            entry[1] = time.time()
        return self.ad_list(ads, form)

    def ep_requestSearchList(self, form):
        log = self.search_log.get(self.market(form).code, {})
        top = sorted(log.items(), key=lambda kv: (kv[1][0], kv[1][1]), reverse=True)[:10]
        return el('search_list', [el('search', name=q) for q, _ in top])

    def ep_login(self, form):
        u = self.auth(form)
        if not u:
            return error(ERR_AUTH)
        return el('user', id=u['id'], email=u['email'], first_name=u['first_name'],
                  last_name=u['last_name'], phone_number=u['phone'])

    def ep_registerUser(self, form):
        email, pw = form.get('email', '').strip(), form.get('pass', '').strip().lower()
        if '@' not in email or not re.fullmatch('[0-9a-f]{32}', pw):
            return error(ERR_INPUT)
        if any(u['email'].lower() == email.lower() for u in self.users.values()):
            return error(ERR_DUPLICATE)
        uid = self.new_id('user')
        self.users[uid] = {'id': uid, 'email': email, 'pass': pw, 'first_name': form.get('first_name', '').strip(),
                           'last_name': form.get('last_name', '').strip(), 'phone': form.get('phone_number', '').strip()}
        return el('user', id=uid)

    def ad_fields(self, form, m):
        """The ad fields shared by placeAd and editAd, checked against the market; (fields, error)."""
        cat = m.find_category(form.get('category', ''))
        place = m.place(form.get('location', ''))
        cur = m.find(m.currencies, form.get('currency', ''))
        cond = m.find(m.conditions, form.get('cond', ''))
        title = form.get('title', '').strip()
        if not (cat and place and cur and cond and title):
            return None, error(ERR_INPUT)
        price = to_float(form.get('price'))
        return dict(category=cat['id'], location=place['code'], currency=cur['code'], cond=cond['code'],
                    title=title, text=form.get('text', '').strip(), price='' if price is None else repr(price),
                    qty=form.get('qty', '1'), negotiable=form.get('price_negotiable') == '1'), None

    def ep_placeAd(self, form):
        user = self.users.get(form.get('user', '').strip())
        if not user:
            return error(ERR_AUTH)
        m = self.market(form)
        fields, err = self.ad_fields(form, m)
        if err:
            return err
        lat, lon = to_float(form.get('latitude')), to_float(form.get('longitude'))
        aid = self.new_id('ad')
        self.ads[aid] = dict(fields, id=aid, owner=user['id'], market=m.code, date=now_text(), created=time.time(),
                             zip_code='', pictures=[], lat=lat if lon is not None else None,
                             lon=lon if lat is not None else None)
        return el('ad', id=aid)

    def ep_editAd(self, form):
        _, ad, err = self.owned_ad(form)
        if err:
            return err
        fields, err = self.ad_fields(form, self.markets[ad['market']])
        if err:
            return err
        ad.update(fields)
        return el('success')

    def ep_removeAd(self, form):
        _, ad, err = self.owned_ad(form)
        if err:
            return err
        for p in ad['pictures']:
            self.files.pop(p['name'], None)
            self.files.pop(p['th'], None)
        del self.ads[ad['id']]
        return el('success')

    def ep_removeImage(self, form):
        _, ad, err = self.owned_ad(form)
        if err:
            return err
        pic = next((p for p in ad['pictures'] if p['code'] == form.get('image', '').strip()), None)
        if not pic:
            return error(ERR_NOT_FOUND)
        ad['pictures'].remove(pic)
        self.files.pop(pic['name'], None)
        self.files.pop(pic['th'], None)
        return el('success')

    def ep_requestMyAds(self, form):
        user = self.auth(form)
        if not user:
            return error(ERR_AUTH)
        m = self.market(form)
        return self.ad_list([a for a in self.ads.values() if a['owner'] == user['id'] and a['market'] == m.code], form)

    def ep_requestAdPicturesList(self, form):
        ad = self.ads.get(form.get('ad', '').strip())
        if not ad:
            return error(ERR_NOT_FOUND)
        return el('picture_list', [el('picture', code=p['code'], name=self.url('img', p['name']),
                                      thname=self.url('img', p['th'])) for p in ad['pictures']])

    def ep_requestContact(self, form):
        ad = self.ads.get(form.get('ad', '').strip())
        if not ad or not form.get('message', '').strip():
            return error(ERR_NOT_FOUND if not ad else ERR_INPUT)
        msg = dict(ad=ad['id'], to=ad['owner'], name=form.get('name', ''), phone=form.get('phone_number', ''),
                   email=form.get('email', ''), text=form.get('message', ''), date=now_text())
        self.messages.append(msg)
        log('message for ad %s (owner %s) from %r <%s> %s: %r' % (msg['ad'], msg['to'], msg['name'],
                                                                   msg['email'], msg['phone'], msg['text']))
        return el('success')

    def ep_watchList(self, form):
        user = self.auth(form)
        if not user:
            return error(ERR_AUTH)
        return el('watch_list', [el('watch', id=w['id'], value=w['value'], price_from=w['price_from'],
                                    price_to=w['price_to'], currency=w['currency'], duration=w['duration'],
                                    date=w['date']) for w in self.watches if w['owner'] == user['id']])

    def ep_placeWatch(self, form):
        user = self.auth(form)
        if not user:
            return error(ERR_AUTH)
        value, duration = form.get('watch', '').strip(), form.get('duration', '').strip()
        if not value or not re.fullmatch('-?[0-9]+', duration):
            return error(ERR_INPUT)
        self.watches.append(dict(id=self.new_id('watch'), owner=user['id'], value=value,
                                 price_from=form.get('price_from', '').strip(), price_to=form.get('price_to', '').strip(),
                                 currency=form.get('currency', '').strip(), duration=str(int(duration)),
                                 date=now_text(), market=self.market(form).code))
        return el('success')

    def place_image(self, body):
        """The picture upload CommEngine.uploadImage sends over a socket: store the picture and a thumbnail
        for an owned ad."""
        f = parse_multipart(body)
        text = {k: v.decode('utf-8', 'replace').strip() for k, v in f.items() if k != 'image'}
        img = f.get('image', b'')
        ext, ctype = sniff_image(img)
        with self.lock:
            _, ad, err = self.owned_ad(text)
            if err or not ext:
                log('placeImage refused: fields %s, %d image bytes, %s' % (sorted(f), len(img), err or 'unknown format'))
                return err or error(ERR_INPUT)
            code = self.new_id('picture')
            name = '%s_%s.%s' % (ad['id'], code, ext)
            thumb = png_thumbnail(img) if ext == 'png' else None
            th = '%s_%s_th.%s' % (ad['id'], code, ext)
            self.files[name] = (img, ctype)
            self.files[th] = (thumb or img, ctype)
            ad['pictures'].append(dict(code=code, name=name, th=th))
            log('placeImage: ad %s picture %s (%d bytes, %s)' % (ad['id'], name, len(img), ctype))
            return el('success')


def log(text):
    sys.stderr.write('%s %s\n' % (time.strftime('%H:%M:%S'), text))
    sys.stderr.flush()


# ------------------------------------------------------------------ HTTP over raw sockets
class Handler(socketserver.StreamRequestHandler):
    timeout = 20

    def handle(self):
        try:
            line = self.rfile.readline(65537)
            while line in (b'\r\n', b'\n'):
                line = self.rfile.readline(65537)
            if not line:
                return
            if line.startswith(BOUNDARY):    # upload whose request line and headers were lost
                self.reply(200, self.server.store.place_image(line + self.read_to_eof()))
                return
            parts = line.decode('latin-1').split()
            if len(parts) < 2:
                return self.reply(400, 'bad request', 'text/plain')
            method, target, headers = parts[0].upper(), parts[1], {}
            while True:
                h = self.rfile.readline(65537)
                if h in (b'\r\n', b'\n', b''):
                    break
                k, _, v = h.decode('latin-1').partition(':')
                headers[k.strip().lower()] = v.strip()
            body = self.read_body(headers)
            self.dispatch(method, urlsplit(target), headers, body)
        except (ConnectionError, socket.timeout) as e:
            log('connection from %s: %s' % (self.client_address[0], e))

    def read_to_eof(self):
        data = b''
        try:
            while True:
                chunk = self.rfile.read1(65536)
                if not chunk:
                    break
                data += chunk
        except (socket.timeout, ConnectionError):
            pass
        return data

    def read_body(self, headers):
        if 'chunked' in headers.get('transfer-encoding', '').lower():
            body = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    while self.rfile.readline() not in (b'\r\n', b'\n', b''):
                        pass
                    return body
                body += self.rfile.read(size)
                self.rfile.readline()
        n = int(headers.get('content-length', '0') or 0)
        body = self.rfile.read(n) if n > 0 else b''
        if any(b >= 0x80 for b in body):
            # A device stack may send Content-Length counted in chars: take what follows at once.
            self.connection.settimeout(0.2)
            try:
                while True:
                    more = self.rfile.read1(65536)
                    if not more:
                        break
                    body += more
            except (socket.timeout, BlockingIOError, ConnectionError):
                pass
            self.connection.settimeout(self.timeout)
        return body

    def dispatch(self, method, url, headers, body):
        store, path = self.server.store, url.path
        if path.startswith('/mobile/img/'):
            name = path.rsplit('/', 1)[1]
            with store.lock:
                if path.startswith('/mobile/img/icons/') and name in store.icons:
                    item = (store.icons[name], 'image/png')
                else:
                    item = store.files.get(name) if path.count('/') == 3 else None
            if not item:
                return self.reply(404, 'no such picture', 'text/plain', method)
            return self.reply(200, item[0], item[1], method)
        if path == '/mobile/placeImage.php':
            if not headers.get('content-type', '').lower().startswith('multipart/'):
                log('placeImage.php without a multipart Content-Type; reading the body anyway')
            return self.reply(200, store.place_image(body), method=method)
        m = re.fullmatch(r'/mobile/(\w+)\.php', path)
        endpoint = getattr(store, 'ep_' + m.group(1), None) if m else None
        if endpoint is None:
            if path in ('/', ''):
                return self.reply(200, 'Marketly stand-in server\n', 'text/plain', method)
            return self.reply(404, 'not found', 'text/plain', method)
        form = parse_form(url.query.encode('latin-1'))
        form.update(parse_form(body))
        with store.lock:
            xml = endpoint(form)
        log('%s %s %s -> %s' % (method, m.group(1), {k: v for k, v in form.items()
                                                     if k not in ('source', 'platform', 'model', 'pass')}, xml[:160]))
        self.reply(200, xml, method=method)

    def reply(self, status, body, ctype='text/xml; charset=utf-8', method='POST'):
        if isinstance(body, str):
            body = ('<?xml version="1.0" encoding="UTF-8"?>\n' + body if ctype.startswith('text/xml') else body).encode('utf-8')
        reason = {200: 'OK', 400: 'Bad Request', 404: 'Not Found'}[status]
        head = ('HTTP/1.1 %d %s\r\nContent-Type: %s\r\nContent-Length: %d\r\nConnection: close\r\n\r\n'
                % (status, reason, ctype, len(body))).encode('latin-1')
        try:
            self.wfile.write(head + (b'' if method == 'HEAD' else body))
            self.wfile.flush()
        except (ConnectionError, socket.timeout):
            pass    # the upload client closes without reading the reply


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Stand-in for the maker's Marketly server (cannot be had).")
    ap.add_argument('--host', default='127.0.0.1', help='bind address (default 127.0.0.1)')
    ap.add_argument('--port', type=int, default=80, help='port (default 80; the client names port 80)')
    ap.add_argument('--data', default=os.path.join(here, 'markets.json'), help='seed data file')
    ap.add_argument('--version', default='1.0.0', help='version offered by checkForUpdates.php')
    ap.add_argument('--update-url', default=None, help='download URL offered with the version')
    ap.add_argument('--break-update', action='store_true', help='mark the offered version as required')
    ap.add_argument('--public-url', default=None,
                    help='base of picture URLs (default http://www.marketly.example[:port]/mobile/)')
    opts = ap.parse_args()
    if not opts.public_url:
        opts.public_url = 'http://www.marketly.example%s/mobile/' % ('' if opts.port == 80 else ':%d' % opts.port)
    if not opts.public_url.endswith('/'):
        opts.public_url += '/'
    if not opts.update_url:
        opts.update_url = opts.public_url + 'download/marketly.jad'
    with open(opts.data, encoding='utf-8') as fh:
        store = Store(json.load(fh), opts)
    server = Server((opts.host, opts.port), Handler)
    server.store = store
    log('Marketly stand-in on %s:%d, %d markets, %d icons, offering version %s'
        % (opts.host, opts.port, len(store.markets), len(store.icons), opts.version))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
