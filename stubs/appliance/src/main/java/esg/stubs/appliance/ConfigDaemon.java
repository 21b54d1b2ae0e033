/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The config daemon: it
 * answers "request" frames whose body is an XML Request. One generic store keeps what the
 * console sends: per config ID a Config element (Params and DynamicParams that update, add,
 * delete, move and Clone change, and show, total_entry and uid return), per type a set of
 * Params (sync and update without a config ID; a sync of a type whose data file outcome is a
 * refusal is refused; a type shown for a config ID carries that config's Params over its own),
 * and per import key a file (import stores it, or the data file gives it; show and export hand it
 * back through the file transfer daemon; an import of a file into a type that keeps settings
 * keeps those of its Params that the settings name with them, and its file is the type's). A
 * type holds a key: an imported key store installs its key and certificate (the certificate as
 * the type's file, its details in the type's show, the key in an export with a password or in
 * the file of its key store type where the data file names one, and a reset of the type puts back
 * the data file's files), or a sync makes a new one where the data file says so. A certificate list type keeps the X.509 certificates imported into it, shown and
 * removed by name, and listed in the file of its list type. An export naming an item by its UID
 * hands back the file the item was sent with (e.g. a DKIM key's). DKIM keys are shown with InUse
 * and ReferredConfig from the signing rules that use them, and a sync of a rule's status sets its
 * SigningStatus. auth checks the on-box administrator's password; dbquery and dbcount run on the
 * appliance's own log tables.
 */
package esg.stubs.appliance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

final class ConfigDaemon {

    /** The reply's errcode when the UID a request names is not there. */
    private static final int ERR_NO_SUCH_UID = 14;
    private static final int ERR_AUTH = 2;
    private static final int ERR_REQUEST = 1;
    /** Import refusals: a key store not opened; no key in it; no certificate read; one already there. */
    private static final int ERR_KEY_STORE = 81;
    private static final int ERR_NO_KEY = 82;
    private static final int ERR_CERTIFICATE = 100;
    private static final int ERR_DUPLICATE_CERTIFICATE = 101;
    /** The DKIM keys' and signing rules' config IDs; a rule names its key in SigningKeyUID. */
    private static final String DKIM_KEYS = "000059";
    private static final String DKIM_RULES = "000060";

    private final Map<String, XmlNode> configs = new LinkedHashMap<String, XmlNode>();
    private final Map<String, XmlNode> types = new LinkedHashMap<String, XmlNode>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, byte[]> dataFiles = new HashMap<String, byte[]>();
    /** Per type, the key it holds with its certificate chain. */
    private final Map<String, KeyStore.PrivateKeyEntry> keys = new HashMap<String, KeyStore.PrivateKeyEntry>();
    /** Per type whose sync makes a new key, the data file's KeyPair (the type that holds it, its subject). */
    private final Map<String, XmlNode> keyMakers = new HashMap<String, XmlNode>();
    /** Per type whose key is kept as a key store file too (its KeyPair's store): that file's type. */
    private final Map<String, String> keyStores = new HashMap<String, String>();
    /** Per certificate list type, its certificates by name (their serial numbers), and its list type. */
    private final Map<String, Map<String, X509Certificate>> certificateLists = new HashMap<String, Map<String, X509Certificate>>();
    private final Map<String, String> listTypes = new HashMap<String, String>();
    private final FileTransferDaemon fileTransfer;
    private final ApplianceDb db;
    private final String adminUser;
    private String adminPassword;

    /**
     * The first content comes from the data file: its Config elements (ConfigID attribute), its
     * Type elements (Name attribute; result, errcode and errmsg attributes give the reply's
     * outcome for that type) and its File elements (the attributes are the Params of the requests
     * that fetch the file, e.g. its type; the text is the file), its KeyPair elements (type: the
     * type that holds a key made at the start with that subject, and anew by a sync of the type
     * named by sync; store: the type whose file is that key as a PKCS#12 key store under password,
     * or under the password of a key store imported into the type) and its CertificateList elements (type: the type whose imports add
     * certificates; list: the type whose file lists them).
     */
    ConfigDaemon(XmlNode data, FileTransferDaemon fileTransfer, ApplianceDb db) throws Exception {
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
        for (XmlNode k : data.children("KeyPair")) {
            keyMakers.put(k.attr("sync"), k);
            install(k.attr("type"), newKey(k.attr("subject")));
            if (k.attr("store") != null) {
                // the key as a key store too; a reset puts back both files
                keyStores.put(k.attr("type"), k.attr("store"));
                keepStore(k.attr("type"), k.attr("password"));
                for (String t : new String[] { k.attr("type"), k.attr("store") }) {
                    String key = fileKey(Collections.singletonMap("type", t));
                    dataFiles.put(key, files.get(key));
                }
            }
        }
        for (XmlNode l : data.children("CertificateList")) {
            certificateLists.put(l.attr("type"), new LinkedHashMap<String, X509Certificate>());
            listTypes.put(l.attr("type"), l.attr("list"));
            writeList(l.attr("type"));
        }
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
                return export(request);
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
                return sync(request);
            case "remove":
                return remove(request);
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
        } catch (Refusal r) {
            return failure(request, r.errcode, r.getMessage());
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
            if (DKIM_KEYS.equals(configId)) {
                markKeysInUse(config);
            }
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
        if (certificateLists.containsKey(type) && request.param("cert_name") != null) {
            X509Certificate certificate = certificateLists.get(type).get(request.param("cert_name").trim());
            if (certificate == null) {
                return failure(request, ERR_NO_SUCH_UID, "no certificate " + request.param("cert_name"));
            }
            return reply(request, details(certificate));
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
     * A type's reply: a file stored under the request's key (an empty one too, e.g. an empty list)
     * goes out through the file transfer daemon, its id in the echoed request's FileID; the type's
     * Params come as content, and the details of the certificate of the key it holds.
     */
    private XmlNode typeReply(XmlNode request, String type) {
        XmlNode echo = request.copy();
        byte[] file = files.get(fileKey(request));
        String fileId = null;
        if (file != null) {
            fileId = fileTransfer.put(file);
            echo.setParam("FileID", fileId);
        }
        XmlNode stored = types.get(type);
        List<XmlNode> content = stored == null ? new ArrayList<XmlNode>() : stored.copy().children;
        if (keys.containsKey(type)) {
            content.addAll(Arrays.asList(details((X509Certificate) keys.get(type).getCertificate())));
        }
        if (fileId != null && (namesItem(request) || stored != null)) {
            // a file kept by its item's UID (a UID Param, or one named e.g. RecipientFileUID), or
            // with its type's settings: its id comes as content too
            content.add(XmlNode.param("FileID", fileId));
        }
        XmlNode[] items = content.toArray(new XmlNode[0]);
        if (refuses(type)) {
            return build(echo, stored.attr("result"), Integer.parseInt(stored.attr("errcode")), stored.attr("errmsg"),
                    items);
        }
        return build(echo, "success", 0, "", items);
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
        List<String> uids = QuarantineDaemon.split(uidList);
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

    /** Each key: InUse yes or no, and ReferredConfig "DkimRule:<rule UID>" of each rule using it. */
    private void markKeysInUse(XmlNode keys) {
        for (XmlNode key : keys.children("DynamicParam")) {
            StringBuilder refs = new StringBuilder();
            for (XmlNode rule : config(DKIM_RULES).children("DynamicParam")) {
                if (key.attr("UID").equals(rule.param("SigningKeyUID"))) {
                    refs.append(refs.length() == 0 ? "" : " ").append("DkimRule:").append(rule.attr("UID"));
                }
            }
            key.attrs.put("InUse", refs.length() == 0 ? "no" : "yes");
            key.attrs.put("ReferredConfig", refs.toString());
        }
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
                for (String value : QuarantineDaemon.split(c.text)) {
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

    /**
     * A sync of a type whose outcome is a refusal is refused; else the type keeps the Params, and
     * a type that makes a key makes a new one.
     */
    private XmlNode sync(XmlNode request) throws Exception {
        String type = typeOf(request, "sync");
        if (refuses(type)) {
            return typeReply(request, type);
        }
        if ("sync_dkim_rule_status".equals(type)) {
            XmlNode rule = find(config(DKIM_RULES), request.param("DkimRuleUID"));
            if (rule == null) {
                return failure(request, ERR_NO_SUCH_UID, "no rule " + request.param("DkimRuleUID"));
            }
            rule.setParam("SigningStatus", request.param("DkimRuleStatus"));
            return reply(request, null);
        }
        mergeType(type, request);
        XmlNode maker = keyMakers.get(type);
        if (maker != null) {
            install(maker.attr("type"), newKey(maker.attr("subject")));
        }
        return reply(request, null);
    }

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
        for (String uid : QuarantineDaemon.split(request.param("from"))) {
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
     * it. An import without a FileID carries settings, kept with the type. An import of a file
     * into a type that keeps settings sets those its Params name, and the others key the file. An
     * imported key store installs its key; a certificate list adds the file's certificates.
     */
    private XmlNode importFile(XmlNode request) throws Exception {
        String type = typeOf(request, "import");
        if (request.paramNode("FileID") == null) {
            mergeType(type, request);
            return reply(request, null);
        }
        String key = fileKey(request);
        XmlNode[] content = null;
        List<XmlNode> settings = new ArrayList<XmlNode>();
        if (request.paramNode("UID") != null) {
            // a file kept as an item of its own: its UID names it (a blank UID gets a new one),
            // the reply carries the UID and an export naming it hands the file back
            String uid = request.param("UID").trim().isEmpty() ? newUid() : request.param("UID").trim();
            Map<String, String> byUid = new LinkedHashMap<String, String>();
            byUid.put("type", type);
            byUid.put("UID", uid);
            key = fileKey(byUid);
            content = new XmlNode[] { XmlNode.param("UID", uid) };
        } else if (types.containsKey(type)) {
            // e.g. a logo's mode and company name: kept where a show of the type reads them, with
            // the file
            Map<String, String> rest = new LinkedHashMap<String, String>();
            for (XmlNode p : request.children("Param")) {
                if (!"FileID".equalsIgnoreCase(p.attr("Name")) && !"type".equalsIgnoreCase(p.attr("Name"))
                        && types.get(type).paramNode(p.attr("Name")) != null) {
                    settings.add(p);
                } else {
                    rest.put(p.attr("Name"), p.text);
                }
            }
            key = fileKey(rest);
        }
        String fileId = request.param("FileID").trim();
        if (fileId.isEmpty()) {
            files.remove(key);
            keepSettings(type, settings);
            return reply(request, content);
        }
        byte[] file = fileTransfer.get(fileId);
        if (file == null) {
            return failure(request, ERR_REQUEST, "no file " + fileId);
        }
        if (certificateLists.containsKey(type)) {
            addCertificates(type, file);
            return reply(request, content);
        }
        if (request.paramNode("src_store_type") != null || password(request) != null) {
            // a key store installed: its key and certificate are the type's from now
            install(type, keyOf(file, request));
            if (keyStores.containsKey(type)) {
                keepStore(type, password(request));
            }
        }
        files.put(key, file);
        keepSettings(type, settings);
        return reply(request, content);
    }

    private void keepSettings(String type, List<XmlNode> settings) {
        for (XmlNode p : settings) {
            types.get(type).setParam(p.attr("Name"), p.text);
        }
    }

    /** A key store's password: certificate_password, or password. */
    private static String password(XmlNode request) {
        String password = request.param("certificate_password");
        return password != null ? password : request.param("password");
    }

    /**
     * The key and certificate chain of the key store's entry that private_key_alias names (the
     * first key's when it names none), the store opened as src_store_type (PKCS12 when it names
     * none) with its password, the key with private_key_password (the store's when blank).
     */
    private static KeyStore.PrivateKeyEntry keyOf(byte[] store, XmlNode request) throws Exception {
        String storeType = request.param("src_store_type");
        KeyStore keyStore = KeyStore.getInstance(
                storeType == null || storeType.trim().isEmpty() ? "PKCS12" : storeType.trim());
        char[] password = password(request) == null ? null : password(request).toCharArray();
        String alias = request.param("private_key_alias");
        String keyPassword = request.param("private_key_password");
        KeyStore.Entry entry = null;
        try {
            keyStore.load(new ByteArrayInputStream(store), password);
            if (alias == null || alias.trim().isEmpty()) {
                alias = null;
                for (String a : Collections.list(keyStore.aliases())) {
                    alias = alias == null && keyStore.isKeyEntry(a) ? a : alias;
                }
            }
            if (alias != null && keyStore.isKeyEntry(alias.trim())) {
                entry = keyStore.getEntry(alias.trim(), new KeyStore.PasswordProtection(
                        keyPassword == null || keyPassword.trim().isEmpty() ? password : keyPassword.toCharArray()));
            }
        } catch (Exception e) {
            throw new Refusal(ERR_KEY_STORE, "key store not opened: " + e.getMessage());
        }
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            throw new Refusal(ERR_NO_KEY, "no key " + alias);
        }
        return (KeyStore.PrivateKeyEntry) entry;
    }

    /** The type holds the key from now; its certificate (PEM) is the type's file. */
    private void install(String type, KeyStore.PrivateKeyEntry key) throws Exception {
        keys.put(type, key);
        files.put(fileKey(Collections.singletonMap("type", type)),
                ("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(key.getCertificate().getEncoded())
                        + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
    }

    /** A new RSA key and a self-signed certificate of that subject. */
    private static KeyStore.PrivateKeyEntry newKey(String subject) throws Exception {
        KeyPair pair = TlsMaterial.keyPair();
        return new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] { TlsMaterial.certificate(subject, pair) });
    }

    /**
     * An export with a password of a type that holds a key: a PKCS#12 key store of the key and its
     * chain under that password, through the file transfer daemon. An export naming an item by its
     * UID, with no file of its own: the file the item was sent with. Other exports: the type's reply.
     */
    private XmlNode export(XmlNode request) throws Exception {
        String type = typeOf(request, "export");
        String password = password(request);
        byte[] sent = files.containsKey(fileKey(request)) ? null : itemFile(request);
        if (sent != null) {
            XmlNode echo = request.copy();
            String fileId = fileTransfer.put(sent);
            echo.setParam("FileID", fileId);
            return build(echo, "success", 0, "", XmlNode.param("FileID", fileId));
        }
        if (password == null || !keys.containsKey(type)) {
            return typeReply(request, type);
        }
        XmlNode echo = request.copy();
        echo.setParam("FileID", fileTransfer.put(pkcs12(type, password)));
        return build(echo, "success", 0, "");
    }

    /** A PKCS#12 key store of the key the type holds and its chain, under the password. */
    private byte[] pkcs12(String type, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry(type, keys.get(type).getPrivateKey(), password.toCharArray(), keys.get(type).getCertificateChain());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password.toCharArray());
        return out.toByteArray();
    }

    /** The key the type holds, under the password, as the file of its key store type. */
    private void keepStore(String type, String password) throws Exception {
        files.put(fileKey(Collections.singletonMap("type", keyStores.get(type))), pkcs12(type, password));
    }

    /** The file (its FileID Param) of the item a Param of the request names by UID, or null. */
    private byte[] itemFile(XmlNode request) {
        for (XmlNode p : request.children("Param")) {
            XmlNode item = p.attr("Name") != null && p.attr("Name").toUpperCase().endsWith("UID")
                    ? findAnywhere(p.text.trim(), null) : null;
            if (item != null && item.param("FileID") != null) {
                return fileTransfer.get(item.param("FileID"));
            }
        }
        return null;
    }

    /**
     * Adds the X.509 certificates of the file (PEM or DER) to the certificate list, named by their
     * serial numbers; a file with none, or with only ones already there, is refused.
     */
    private void addCertificates(String type, byte[] file) throws Refusal {
        Collection<? extends Certificate> read;
        try {
            read = CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(file));
        } catch (Exception e) {
            throw new Refusal(ERR_CERTIFICATE, "no certificate read: " + e.getMessage());
        }
        if (read.isEmpty()) {
            throw new Refusal(ERR_CERTIFICATE, "no certificate read");
        }
        boolean added = false;
        for (Certificate c : read) {
            X509Certificate x = (X509Certificate) c;
            added |= certificateLists.get(type).putIfAbsent(x.getSerialNumber().toString(16), x) == null;
        }
        if (!added) {
            throw new Refusal(ERR_DUPLICATE_CERTIFICATE, "certificate already there");
        }
        writeList(type);
    }

    /**
     * Removes from a certificate list the certificates cert_name names (separated by blanks,
     * commas or semicolons): all, or none when one is not there. Other removals are done.
     */
    private XmlNode remove(XmlNode request) {
        String type = typeOf(request, "remove");
        Map<String, X509Certificate> list = certificateLists.get(type);
        if (list == null) {
            return reply(request, null);
        }
        List<String> names = Arrays.asList(String.valueOf(request.param("cert_name")).trim().split("[\\s;,]+"));
        for (String name : names) {
            if (!list.containsKey(name)) {
                return failure(request, ERR_NO_SUCH_UID, "no certificate " + name);
            }
        }
        list.keySet().removeAll(names);
        writeList(type);
        return reply(request, null);
    }

    /** The list type's file: a line "name#|#issuer#|#subject#|#expiry" per certificate. */
    private void writeList(String type) {
        SimpleDateFormat expiry = new SimpleDateFormat("MMM dd yyyy,HH:mm:ss", Locale.US);
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, X509Certificate> c : certificateLists.get(type).entrySet()) {
            list.append(c.getKey()).append("#|#").append(c.getValue().getIssuerX500Principal()).append("#|#")
                    .append(c.getValue().getSubjectX500Principal()).append("#|#")
                    .append(expiry.format(c.getValue().getNotAfter())).append('\n');
        }
        files.put(fileKey(Collections.singletonMap("type", listTypes.get(type))),
                list.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A certificate's details, as the appliance shows them. */
    private static XmlNode[] details(X509Certificate c) {
        SimpleDateFormat date = new SimpleDateFormat("MMM d HH:mm:ss yyyy z", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new XmlNode[] { XmlNode.param("Version", "V" + c.getVersion()),
                XmlNode.param("SignatureAlgorithm", c.getSigAlgName()),
                XmlNode.param("SerialNumber", c.getSerialNumber().toString(16)),
                XmlNode.param("Issuer", c.getIssuerX500Principal().toString()),
                XmlNode.param("Subject", c.getSubjectX500Principal().toString()),
                XmlNode.param("ValidFrom", date.format(c.getNotBefore())),
                XmlNode.param("ValidTo", date.format(c.getNotAfter())) };
    }

    private XmlNode reset(XmlNode request) {
        String type = typeOf(request, "reset");
        if ("admin_password".equals(type)) {
            adminPassword = request.param("Random");
        } else if (configIdOf(request) == null) {
            types.remove(type);
            keys.remove(type);
            // the type's file goes back to the data file's, when it gives one
            String key = fileKey(Collections.singletonMap("type", type));
            if (dataFiles.containsKey(key)) {
                files.put(key, dataFiles.get(key));
            }
            if (keyStores.containsKey(type)) {
                String store = fileKey(Collections.singletonMap("type", keyStores.get(type)));
                files.put(store, dataFiles.get(store));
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

    /** A request the daemon refuses with an errcode of its own. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int errcode;

        Refusal(int errcode, String message) {
            super(message);
            this.errcode = errcode;
        }
    }
}
