/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The config daemon: it
 * answers "request" frames whose body is an XML Request. One generic store keeps what the
 * console sends: per config ID a Config element (Params and DynamicParams that update, add,
 * delete, move and Clone change, and show, total_entry and uid return), per type a set of
 * Params (sync and update without a config ID; a sync of a type whose data file outcome is a
 * refusal is refused; a type shown for a config ID carries that config's Params over its own),
 * and per import key a file (import stores it, or the data file gives it; show and export hand it
 * back through the file transfer daemon; an imported key store installs its certificate as the
 * type's file, and a reset of the type puts back the data file's). auth checks the on-box
 * administrator's password; dbquery and dbcount run on the appliance's own log tables.
 */
package esg.stubs.appliance;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class ConfigDaemon {

    /** The reply's errcode when the UID a request names is not there. */
    private static final int ERR_NO_SUCH_UID = 14;
    private static final int ERR_AUTH = 2;
    private static final int ERR_REQUEST = 1;

    private final Map<String, XmlNode> configs = new LinkedHashMap<String, XmlNode>();
    private final Map<String, XmlNode> types = new LinkedHashMap<String, XmlNode>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, byte[]> dataFiles = new HashMap<String, byte[]>();
    private final FileTransferDaemon fileTransfer;
    private final ApplianceDb db;
    private final String adminUser;
    private String adminPassword;

    /**
     * The first content comes from the data file: its Config elements (ConfigID attribute), its
     * Type elements (Name attribute; result, errcode and errmsg attributes give the reply's
     * outcome for that type) and its File elements (the attributes are the Params of the requests
     * that fetch the file, e.g. its type; the text is the file).
     */
    ConfigDaemon(XmlNode data, FileTransferDaemon fileTransfer, ApplianceDb db) {
        this.fileTransfer = fileTransfer;
        this.db = db;
        XmlNode admin = data.child("Administrator");
        this.adminUser = admin.attr("user");
        this.adminPassword = admin.attr("password");
        for (XmlNode c : data.children("Config")) {
            configs.put(c.attr("ConfigID"), c.copy());
        }
        for (XmlNode t : data.children("Type")) {
            types.put(t.attr("Name"), t.copy());
        }
        for (XmlNode f : data.children("File")) {
            files.put(fileKey(f.attrs), f.text.trim().getBytes(StandardCharsets.UTF_8));
        }
        dataFiles.putAll(files);
    }

    byte[] handle(Frame frame) {
        if (!"request".equals(frame.command)) {
            return Frame.reply("300 unknown command", null, null);
        }
        XmlNode request;
        try {
            request = XmlNode.parse(frame.body);
        } catch (Exception e) {
            return Frame.reply("300 syntax error", null, null);
        }
        XmlNode reply;
        synchronized (this) {
            reply = answer(request);
        }
        return Frame.reply("200 OK", null, reply.toBytes());
    }

    private XmlNode answer(XmlNode request) {
        String action = request.attr("Action") == null ? "" : request.attr("Action");
        try {
            switch (action.toLowerCase()) {
            case "show":
                return show(request);
            case "export":
                return typeReply(request, typeOf(request, "export"));
            case "update":
                return update(request);
            case "add":
                return add(request);
            case "delete":
                return delete(request);
            case "move":
                return move(request);
            case "clone":
                return cloneItem(request);
            case "import":
                return importFile(request);
            case "sync":
                if (refuses(typeOf(request, action))) {
                    return typeReply(request, typeOf(request, action));
                }
                mergeType(typeOf(request, action), request);
                return reply(request, null);
            case "remove":
                return reply(request, null);
            case "reset":
                return reset(request);
            case "auth":
                return auth(request);
            case "dbquery":
                return reply(request, db.query(request.param("sql"), intParam(request, "rec_from", 0),
                        intParam(request, "rec_to", Integer.MAX_VALUE)));
            case "dbcount":
                return reply(request, db.count(request.param("sql")));
            default:
                return failure(request, ERR_REQUEST, "unknown action " + action);
            }
        } catch (Exception e) {
            return failure(request, ERR_REQUEST, String.valueOf(e.getMessage()));
        }
    }

    // ------------------------------------------------------------------ reads

    private XmlNode show(XmlNode request) {
        String type = request.param("type");
        String configId = configIdOf(request);
        if (type == null) {
            type = "";
        }
        if ("config".equalsIgnoreCase(type) && configId != null) {
            XmlNode config = config(configId).copy();
            page(config, request.param("start"), request.param("end"));
            return reply(request, new XmlNode[] { config });
        }
        if ("uid".equalsIgnoreCase(type)) {
            XmlNode found = findAnywhere(request.param("UID"), configId);
            if (found == null) {
                return failure(request, ERR_NO_SUCH_UID, "no item " + request.param("UID"));
            }
            return reply(request, new XmlNode[] { found.copy() });
        }
        if ("total_entry".equalsIgnoreCase(type)) {
            int total = configId == null ? 0 : config(configId).children("DynamicParam").size();
            return reply(request, new XmlNode[] { XmlNode.param("totalNumber", String.valueOf(total)) });
        }
        if ("uid_summary".equalsIgnoreCase(type)) {
            return reply(request, usedBy(request.param("UID")));
        }
        if (configId != null && configs.containsKey(configId)) {
            // a type shown for a config: the type's Params, those of the config over them
            XmlNode reply = typeReply(request, type);
            for (XmlNode p : configs.get(configId).children("Param")) {
                reply.paramNode("content").setParam(p.attr("Name"), p.text);
            }
            return reply;
        }
        return typeReply(request, type);
    }

    /**
     * A type's reply: a file stored under the request's key goes out through the file transfer
     * daemon, its id in the echoed request's FileID; the type's Params come as content.
     */
    private XmlNode typeReply(XmlNode request, String type) {
        XmlNode echo = request.copy();
        byte[] file = files.get(fileKey(request));
        String fileId = null;
        if (file != null && file.length > 0) {
            fileId = fileTransfer.put(file);
            echo.setParam("FileID", fileId);
        }
        XmlNode stored = types.get(type);
        XmlNode[] content = stored == null ? new XmlNode[0] : stored.copy().children.toArray(new XmlNode[0]);
        if (fileId != null && namesItem(request)) {
            // a file kept by its item's UID (a UID Param, or one named e.g. RecipientFileUID): its
            // id comes as content too
            content = Arrays.copyOf(content, content.length + 1);
            content[content.length - 1] = XmlNode.param("FileID", fileId);
        }
        if (stored != null && stored.attr("errcode") != null && !"0".equals(stored.attr("errcode"))) {
            return build(echo, stored.attr("result"), Integer.parseInt(stored.attr("errcode")), stored.attr("errmsg"),
                    content);
        }
        return build(echo, "success", 0, "", content);
    }

    /** Keeps the DynamicParams from start to end (1-based, both included) when both are given. */
    private static void page(XmlNode config, String start, String end) {
        if (start == null || end == null) {
            return;
        }
        int from = Integer.parseInt(start.trim());
        int to = Integer.parseInt(end.trim());
        int index = 0;
        for (XmlNode c : new ArrayList<XmlNode>(config.children)) {
            if (c.name.equals("DynamicParam")) {
                index++;
                if (index < from || index > to) {
                    config.children.remove(c);
                }
            }
        }
    }

    /** The items (with a UID and a Name) whose Params name one of the given UIDs. */
    private XmlNode[] usedBy(String uidList) {
        List<String> uids = split(uidList);
        List<XmlNode> users = new ArrayList<XmlNode>();
        for (XmlNode config : configs.values()) {
            collectUsers(config, uids, users);
        }
        List<XmlNode> names = new ArrayList<XmlNode>();
        for (XmlNode user : users) {
            XmlNode d = new XmlNode("DynamicParam");
            d.attrs.put("UID", user.attr("UID"));
            d.children.add(XmlNode.param("Name", user.param("Name")));
            names.add(d);
        }
        return names.toArray(new XmlNode[0]);
    }

    private static void collectUsers(XmlNode node, List<String> uids, List<XmlNode> users) {
        for (XmlNode item : node.children("DynamicParam")) {
            if (item.attr("UID") != null && !uids.contains(item.attr("UID")) && refersTo(item, uids)) {
                users.add(item);
            } else {
                collectUsers(item, uids, users);
            }
        }
    }

    private static boolean refersTo(XmlNode item, List<String> uids) {
        for (XmlNode c : item.children) {
            if (c.name.equals("Param")) {
                for (String value : split(c.text)) {
                    if (uids.contains(value)) {
                        return true;
                    }
                }
            } else if (refersTo(c, uids)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ writes

    private XmlNode update(XmlNode request) {
        String configId = configIdOf(request);
        if (configId == null) {
            mergeType(typeOf(request, "update"), request);
            return reply(request, null);
        }
        XmlNode config = config(configId);
        String uid = request.attr("UID");
        XmlNode target = uid == null ? config : find(config, uid);
        if (target == null) {
            return failure(request, ERR_NO_SUCH_UID, "no item " + uid);
        }
        for (XmlNode p : request.children("Param")) {
            target.setParam(p.attr("Name"), p.text);
        }
        List<XmlNode> sent = request.children("DynamicParam");
        if (!sent.isEmpty()) {
            updateItems(target, sent);
        }
        if (uid != null && request.attr("Order") != null) {
            placeAt(parentOf(config, target), target, request.attr("Order"));
        }
        return reply(request, null);
    }

    /**
     * DynamicParams sent in an update replace the target's, unless each names the UID of one
     * already there: then each of those is updated in place.
     */
    private static void updateItems(XmlNode target, List<XmlNode> sent) {
        boolean byUid = true;
        for (XmlNode s : sent) {
            byUid &= s.attr("UID") != null && find(target, s.attr("UID")) != null;
        }
        if (byUid) {
            for (XmlNode s : sent) {
                XmlNode item = find(target, s.attr("UID"));
                item.attrs.putAll(s.attrs);
                for (XmlNode p : s.children("Param")) {
                    item.setParam(p.attr("Name"), p.text);
                }
            }
            return;
        }
        target.children.removeAll(target.children("DynamicParam"));
        for (XmlNode s : sent) {
            target.children.add(s.copy());
        }
    }

    private XmlNode add(XmlNode request) {
        XmlNode config = config(configIdOf(request));
        XmlNode sent = request.child("DynamicParam");
        if (sent == null) {
            return failure(request, ERR_REQUEST, "nothing to add");
        }
        String uid = request.attr("UID");
        XmlNode parent = uid == null ? null : find(config, uid);
        XmlNode item = sent.copy();
        if (item.attr("UID") == null) {
            item.attrs.put("UID", parent == null && uid != null ? uid : newUid());
        }
        if (parent == null) {
            parent = config;
        }
        parent.children.add(item);
        if (request.attr("Order") != null) {
            placeAt(parent, item, request.attr("Order"));
        }
        XmlNode echo = request.copy();
        echo.child("DynamicParam").attrs.put("UID", item.attr("UID"));
        return build(echo, "success", 0, "");
    }

    private XmlNode delete(XmlNode request) {
        XmlNode config = config(configIdOf(request));
        XmlNode item = find(config, request.attr("UID"));
        if (item == null) {
            return failure(request, ERR_NO_SUCH_UID, "no item " + request.attr("UID"));
        }
        parentOf(config, item).children.remove(item);
        return reply(request, null);
    }

    /** Moves the items "from" names (";"-separated) up, down, to the top or bottom, or before "to". */
    private XmlNode move(XmlNode request) {
        XmlNode config = config(configIdOf(request));
        List<XmlNode> moved = new ArrayList<XmlNode>();
        for (String uid : split(request.param("from"))) {
            XmlNode item = find(config, uid);
            if (item == null) {
                return failure(request, ERR_NO_SUCH_UID, "no item " + uid);
            }
            moved.add(item);
        }
        if (moved.isEmpty()) {
            return failure(request, ERR_REQUEST, "nothing to move");
        }
        XmlNode parent = parentOf(config, moved.get(0));
        List<XmlNode> items = parent.children("DynamicParam");
        String position = String.valueOf(request.param("position")).toLowerCase();
        XmlNode to = request.param("to") == null ? null : find(parent, request.param("to"));
        if (to != null || position.equals("top") || position.equals("bottom")) {
            items.removeAll(moved);
            int at = to != null ? items.indexOf(to) + (position.equals("down") || position.equals("after") ? 1 : 0)
                    : position.equals("top") ? 0 : items.size();
            items.addAll(Math.max(0, at), moved);
        } else if (position.equals("up")) {
            for (int i = 1; i < items.size(); i++) {
                if (moved.contains(items.get(i)) && !moved.contains(items.get(i - 1))) {
                    items.add(i - 1, items.remove(i));
                }
            }
        } else if (position.equals("down")) {
            for (int i = items.size() - 2; i >= 0; i--) {
                if (moved.contains(items.get(i)) && !moved.contains(items.get(i + 1))) {
                    items.add(i + 1, items.remove(i));
                }
            }
        }
        parent.children.removeAll(parent.children("DynamicParam"));
        parent.children.addAll(items);
        return reply(request, null);
    }

    private XmlNode cloneItem(XmlNode request) {
        XmlNode config = config(configIdOf(request));
        XmlNode source = find(config, request.param("source"));
        if (source == null) {
            return failure(request, ERR_NO_SUCH_UID, "no item " + request.param("source"));
        }
        XmlNode copy = source.copy();
        renewUids(copy);
        copy.setParam("Name", request.param("cloneNewName"));
        XmlNode parent = parentOf(config, source);
        parent.children.add(parent.children.indexOf(source) + 1, copy);
        return reply(request, null);
    }

    private void renewUids(XmlNode node) {
        if (node.attr("UID") != null) {
            node.attrs.put("UID", newUid());
        }
        for (XmlNode c : node.children("DynamicParam")) {
            renewUids(c);
        }
    }

    /**
     * Keeps the file the FileID names under the request's other Params; an empty FileID clears
     * it. An import without a FileID carries settings, kept with the type.
     */
    private XmlNode importFile(XmlNode request) throws Exception {
        if (request.paramNode("FileID") == null) {
            mergeType(typeOf(request, "import"), request);
            return reply(request, null);
        }
        String key = fileKey(request);
        XmlNode[] content = null;
        if (request.paramNode("UID") != null) {
            // a file kept as an item of its own: its UID names it (a blank UID gets a new one),
            // the reply carries the UID and an export naming it hands the file back
            String uid = request.param("UID").trim().isEmpty() ? newUid() : request.param("UID").trim();
            Map<String, String> byUid = new LinkedHashMap<String, String>();
            byUid.put("type", typeOf(request, "import"));
            byUid.put("UID", uid);
            key = fileKey(byUid);
            content = new XmlNode[] { XmlNode.param("UID", uid) };
        }
        String fileId = request.param("FileID").trim();
        if (fileId.isEmpty()) {
            files.remove(key);
            return reply(request, content);
        }
        byte[] file = fileTransfer.get(fileId);
        if (file == null) {
            return failure(request, ERR_REQUEST, "no file " + fileId);
        }
        if (request.paramNode("src_store_type") != null) {
            // a key store installed: the certificate of its private key is the type's file from now
            Map<String, String> type = new LinkedHashMap<String, String>();
            type.put("type", typeOf(request, "import"));
            files.put(fileKey(type), certificateOf(file, request));
        }
        files.put(key, file);
        return reply(request, content);
    }

    /**
     * The certificate (PEM) of the key store's entry that private_key_alias names (the first when
     * it names none), the store opened as src_store_type with certificate_password.
     */
    private static byte[] certificateOf(byte[] store, XmlNode request) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(request.param("src_store_type").trim());
        String password = request.param("certificate_password");
        keyStore.load(new ByteArrayInputStream(store), password == null ? null : password.toCharArray());
        String alias = request.param("private_key_alias");
        if (alias == null || alias.trim().isEmpty()) {
            alias = keyStore.aliases().nextElement();
        }
        Certificate certificate = keyStore.getCertificate(alias.trim());
        if (certificate == null) {
            throw new IllegalArgumentException("no certificate " + alias);
        }
        return ("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(certificate.getEncoded())
                + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII);
    }

    private XmlNode reset(XmlNode request) {
        String type = typeOf(request, "reset");
        if ("admin_password".equals(type)) {
            adminPassword = request.param("Random");
        } else if (configIdOf(request) == null) {
            types.remove(type);
            // the type's file goes back to the data file's, when it gives one
            Map<String, String> key = new LinkedHashMap<String, String>();
            key.put("type", type);
            if (dataFiles.containsKey(fileKey(key))) {
                files.put(fileKey(key), dataFiles.get(fileKey(key)));
            }
        }
        return reply(request, null);
    }

    /**
     * An auth that carries a password is the on-box administrator's login: it succeeds only for
     * the administrator's name and password. Other auth types are look-ups, answered as a show.
     */
    private XmlNode auth(XmlNode request) {
        String password = request.param("password");
        if (password == null && request.paramNode("user") == null) {
            return typeReply(request, typeOf(request, "auth"));
        }
        boolean ok = adminUser.equals(request.param("user")) && adminPassword.equals(password);
        return ok ? reply(request, null) : failure(request, ERR_AUTH, "authentication failed");
    }

    /** Whether the request names an item by a UID: a Param whose name ends in "UID". */
    private static boolean namesItem(XmlNode request) {
        for (XmlNode p : request.children("Param")) {
            if (p.attr("Name") != null && p.attr("Name").toUpperCase().endsWith("UID")) {
                return true;
            }
        }
        return false;
    }

    /** Whether the type's stored outcome is a refusal (an errcode other than 0). */
    private boolean refuses(String type) {
        XmlNode stored = types.get(type);
        return stored != null && stored.attr("errcode") != null && !"0".equals(stored.attr("errcode"));
    }

    private void mergeType(String type, XmlNode request) {
        XmlNode stored = types.get(type);
        if (stored == null) {
            stored = new XmlNode("Type");
            stored.attrs.put("Name", type);
            types.put(type, stored);
        }
        for (XmlNode p : request.children("Param")) {
            if (!"type".equalsIgnoreCase(p.attr("Name"))) {
                stored.setParam(p.attr("Name"), p.text);
            }
        }
    }

    // ------------------------------------------------------------------ store

    private XmlNode config(String configId) {
        if (configId == null) {
            throw new IllegalArgumentException("no ConfigID");
        }
        XmlNode c = configs.get(configId);
        if (c == null) {
            c = new XmlNode("Config");
            c.attrs.put("ConfigID", configId);
            configs.put(configId, c);
        }
        return c;
    }

    private XmlNode findAnywhere(String uid, String configId) {
        if (configId != null) {
            return find(config(configId), uid);
        }
        for (XmlNode c : configs.values()) {
            XmlNode found = find(c, uid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The DynamicParam with this UID at any depth below node. */
    private static XmlNode find(XmlNode node, String uid) {
        if (uid == null) {
            return null;
        }
        for (XmlNode c : node.children("DynamicParam")) {
            if (uid.equals(c.attr("UID"))) {
                return c;
            }
            XmlNode found = find(c, uid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static XmlNode parentOf(XmlNode node, XmlNode item) {
        for (XmlNode c : node.children("DynamicParam")) {
            if (c == item) {
                return node;
            }
            XmlNode found = parentOf(c, item);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Puts item at the 1-based position order among its parent's DynamicParams. */
    private static void placeAt(XmlNode parent, XmlNode item, String order) {
        List<XmlNode> items = parent.children("DynamicParam");
        items.remove(item);
        int at;
        try {
            at = Math.max(0, Math.min(items.size(), Integer.parseInt(order.trim()) - 1));
        } catch (NumberFormatException e) {
            at = items.size();
        }
        items.add(at, item);
        parent.children.removeAll(parent.children("DynamicParam"));
        parent.children.addAll(items);
    }

    private String newUid() {
        return UUID.randomUUID().toString();
    }

    /** A file's key: the request's type and its other non-empty Params but FileID, in name order. */
    private static String fileKey(XmlNode request) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (XmlNode p : request.children("Param")) {
            params.put(p.attr("Name"), p.text);
        }
        return fileKey(params);
    }

    private static String fileKey(Map<String, String> params) {
        Map<String, String> key = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!"FileID".equalsIgnoreCase(p.getKey()) && !p.getValue().trim().isEmpty()) {
                key.put(p.getKey(), p.getValue().trim());
            }
        }
        return key.toString().toLowerCase();
    }

    private static String configIdOf(XmlNode request) {
        String id = request.attrIgnoreCase("ConfigID");
        return id != null ? id : request.param("configID");
    }

    private static String typeOf(XmlNode request, String fallback) {
        String type = request.param("type");
        return type == null ? fallback : type;
    }

    private static int intParam(XmlNode request, String name, int fallback) {
        String v = request.param(name);
        return v == null || v.trim().isEmpty() ? fallback : Integer.parseInt(v.trim());
    }

    private static List<String> split(String list) {
        List<String> parts = new ArrayList<String>();
        if (list != null) {
            for (String s : list.split("[;,]")) {
                if (!s.trim().isEmpty()) {
                    parts.add(s.trim());
                }
            }
        }
        return parts;
    }

    // ------------------------------------------------------------------ replies

    private static XmlNode reply(XmlNode request, XmlNode[] content) {
        return build(request.copy(), "success", 0, "", content == null ? new XmlNode[0] : content);
    }

    private static XmlNode failure(XmlNode request, int errcode, String errmsg) {
        return build(request.copy(), "failure", errcode, errmsg);
    }

    /**
     * The reply document: result, errcode and errmsg Params, the content Param, and the request
     * echoed in a Param named Request.
     */
    private static XmlNode build(XmlNode echo, String result, int errcode, String errmsg, XmlNode... content) {
        XmlNode r = new XmlNode("Response");
        if (echo.attr("Action") != null) {
            r.attrs.put("Action", echo.attr("Action"));
        }
        r.children.add(XmlNode.param("result", result == null ? "failure" : result));
        r.children.add(XmlNode.param("errcode", String.valueOf(errcode)));
        r.children.add(XmlNode.param("errmsg", errmsg));
        XmlNode c = XmlNode.param("content", "");
        c.children.addAll(Arrays.asList(content));
        r.children.add(c);
        XmlNode req = XmlNode.param("Request", "");
        req.children.add(echo);
        r.children.add(req);
        return r;
    }
}
