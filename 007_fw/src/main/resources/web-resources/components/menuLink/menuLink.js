/* Menu link: a link showing the current value; its submenu (objLNKM-<id>-submenu) lists the
   choices. Picking one stores it in the hidden field and shows its text. */
function TopLevelLinkItem(value, clientId, hiddenId, onclick, extra) {
    this.value = value;
    this.clientId = clientId;
    this.hiddenId = hiddenId;
    this.items = [];
}
TopLevelLinkItem.prototype.add = function (item) {
    item.parent = this;
    this.items.push(item);
};

function SubmenuItem(text, value, id) {
    this.text = text;
    this.value = value;
    this.id = id;
}

var linkMenu = {
    items: {},
    add: function (item) {
        this.items[item.clientId] = item;
    }
};

var linkMenuVars = {
    closeTimeouts: {},
    openItem: null,
    clientIdOf: function (el) {
        var m = /^objLNKM-(.*)-(cell|submenu)$/.exec(el.id);
        return m ? m[1] : null;
    },
    submenu: function (clientId) {
        return document.getElementById('objLNKM-' + clientId + '-submenu');
    },
    topLevelLinkItemClick: function (el) {
        if (/_disabled$/.test(el.className)) {
            return;
        }
        var clientId = this.clientIdOf(el);
        var submenu = this.submenu(clientId);
        if (!submenu) {
            return;
        }
        var rect = el.getBoundingClientRect();
        submenu.style.position = 'absolute';
        submenu.style.left = (rect.left + (window.pageXOffset || 0)) + 'px';
        submenu.style.top = (rect.bottom + (window.pageYOffset || 0)) + 'px';
        submenu.style.display = submenu.style.display == 'block' ? 'none' : 'block';
        this.openItem = clientId;
    },
    topLevelLinkItemMouseover: function (el) {
        if (!/_disabled$/.test(el.className)) {
            el.className = 'lnkmLink_hover';
        }
    },
    topLevelLinkItemMouseout: function (el) {
        if (!/_disabled$/.test(el.className)) {
            el.className = 'lnkmLink_normal';
        }
    },
    setCloseTimeout: function (prefix) {
        var self = this;
        this.closeTimeouts[prefix] = setTimeout(function () {
            var submenu = document.getElementById(prefix + '-submenu');
            if (submenu) {
                submenu.style.display = 'none';
            }
        }, 500);
    },
    clearCloseTimeout: function (prefix) {
        clearTimeout(this.closeTimeouts[prefix]);
    },
    subMenuItemMouseover: function (el, e) {
        el.className = 'submenuItem submenuItemHover';
    },
    subMenuItemMouseout: function (el, e) {
        el.className = 'submenuItem';
    },
    subMenuItemClick: function (el) {
        var value = /^objLNKM-(.*)-cont$/.exec(el.id)[1];
        var clientId = this.openItem;
        var top = linkMenu.items[clientId];
        if (!top) {
            return;
        }
        for (var i = 0; i < top.items.length; i++) {
            if (top.items[i].value == value) {
                document.getElementById(top.hiddenId).value = value;
                var cell = document.getElementById('objLNKM-' + clientId + '-cell');
                cell.innerHTML = '';
                cell.appendChild(document.createTextNode(top.items[i].text));
            }
        }
        this.submenu(clientId).style.display = 'none';
    }
};
