/*
 * Multi-level popup menu of the framework components (button popup menu, top toolbar, product
 * button tray, floating select, inner menu). A top-level item is the element obj-<id>-cell; its
 * click opens the div obj-<id>-submenu below it. An entry obj-<id>-cont of an open submenu that
 * has a div obj-<id>-submenu of its own opens it beside itself. Leaving the menu closes it after
 * a short time; a click on an entry runs the entry's own link and closes the menu.
 */
function TopLevelItem(name, id, params, activeObjId) {
    this.name = name;
    this.id = id;
    this.params = params;
    this.activeObjId = activeObjId;
    this.submenuId = 'obj-' + id + '-submenu';
    this.items = [];
}
TopLevelItem.prototype.add = function (item) {
    item.parent = this;
    this.items.push(item);
};
/* Another top-level item (id) that opens the same submenu as this one. */
TopLevelItem.prototype.duplicate = function (name, id, params) {
    var copy = new TopLevelItem(name, id, params, this.activeObjId);
    copy.submenuId = this.submenuId;
    copy.items = this.items;
    multiLevelMenu.add(copy);
    return copy;
};

function SubmenuItem(text, value, id) {
    this.text = text;
    this.value = value;
    this.id = id;
    this.items = [];
}
SubmenuItem.prototype.add = TopLevelItem.prototype.add;

var multiLevelMenu = {
    items: {},
    add: function (item) {
        this.items[item.id] = item;
    }
};

var mlmenuVars = {
    closeDelay: 500,
    closeTimer: null,
    openMenus: [],
    topCell: null,
    idOf: function (el) {
        var m = /^obj-(.*)-(cell|cont)$/.exec(el.id);
        return m ? m[1] : null;
    },
    show: function (submenu, left, top, level) {
        this.hideFrom(level);
        // Moved to the body so that it is placed by page coordinates whatever holds the button.
        if (submenu.parentNode !== document.body) {
            document.body.appendChild(submenu);
        }
        submenu.style.left = left + 'px';
        submenu.style.top = top + 'px';
        submenu.style.display = 'block';
        this.openMenus.push(submenu);
    },
    hideFrom: function (level) {
        while (this.openMenus.length > level) {
            this.openMenus.pop().style.display = 'none';
        }
    },
    closeAll: function () {
        this.clearCloseTimeout();
        this.hideFrom(0);
        if (this.topCell) {
            this.topCell.classList.remove('taskbutton1Down');
        }
        this.topCell = null;
    },
    topLevelItemClick: function (el) {
        var id = this.idOf(el);
        var item = multiLevelMenu.items[id];
        var submenu = document.getElementById(item ? item.submenuId : 'obj-' + id + '-submenu');
        var wasOpen = this.topCell === el;
        this.closeAll();
        if (!submenu || wasOpen) {
            return;
        }
        var r = el.getBoundingClientRect();
        this.show(submenu, r.left + window.pageXOffset, r.bottom + window.pageYOffset, 0);
        this.topCell = el;
        if (!el.onmouseout) {
            el.onmouseout = function () { mlmenuVars.topLevelItemMouseout(this); };
        }
        var active = item && item.activeObjId && document.getElementById(item.activeObjId);
        if (active) {
            active.value = id;
        }
    },
    topLevelItemMouseover: function (el) {
        if (this.topCell === el) {
            this.clearCloseTimeout();
        }
    },
    topLevelItemMouseout: function (el) {
        if (this.topCell === el) {
            this.setCloseTimeout('obj-' + this.idOf(el));
        }
    },
    /* One menu is open at a time, so one timer serves all its levels. */
    setCloseTimeout: function (prefix) {
        this.clearCloseTimeout();
        this.closeTimer = setTimeout(function () { mlmenuVars.closeAll(); }, this.closeDelay);
    },
    clearCloseTimeout: function (prefix) {
        clearTimeout(this.closeTimer);
        this.closeTimer = null;
    },
    subMenuItemMouseover: function (el, e) {
        el.classList.add('submenuItemHover');
        var level = this.openMenus.indexOf(el.closest('.mlmSubmenu')) + 1;
        var submenu = document.getElementById('obj-' + this.idOf(el) + '-submenu');
        if (submenu && this.openMenus[level] !== submenu) {
            var r = el.getBoundingClientRect();
            this.show(submenu, r.right + window.pageXOffset, r.top + window.pageYOffset, level);
        } else if (!submenu) {
            this.hideFrom(level);
        }
    },
    subMenuItemMouseout: function (el, e) {
        el.classList.remove('submenuItemHover');
    },
    subMenuItemClick: function (el) {
        if (document.getElementById('obj-' + this.idOf(el) + '-submenu')) {
            this.subMenuItemMouseover(el);
            return;
        }
        // A click beside the entry's link runs the link, as a click on the link itself does.
        var e = window.event;
        var link = el.querySelector('a');
        if (link && !(e && e.target && e.target.closest && e.target.closest('a'))) {
            link.click();
        }
        this.closeAll();
    }
};

/* The three-part task button of a button popup menu looks pressed while its menu is open. */
function ThreePartButton1Click(el) {
    el.classList.toggle('taskbutton1Down', mlmenuVars.topCell === el);
}
