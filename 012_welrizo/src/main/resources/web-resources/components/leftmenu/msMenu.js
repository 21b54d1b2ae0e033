/*
 * Left menu: the tabs (top level items), the pane of each tab with its collapsible modules and
 * their items, the collapsed form of the pane and the flyouts of the collapsed items. The page's
 * scripts build the menu model (MSMTopLevelItem, MSMSubmenuItem, mainSideMenu) and its elements
 * (ids "objMSM-<item id>-<part>") call msmenuVars.
 */
function MSMTopLevelItem(label, id, state) {
    this.label = label;
    this.id = id;
    this.state = state;
    this.children = [];
    msmenuVars.items[id] = this;
}
MSMTopLevelItem.prototype.add = function (item) {
    item.parent = this;
    this.children.push(item);
};

/* action: the script an item runs when it is chosen */
function MSMSubmenuItem(label, icon, action, id, state) {
    MSMTopLevelItem.call(this, label, id, state);
    this.icon = icon;
    this.action = action;
}
MSMSubmenuItem.prototype.add = MSMTopLevelItem.prototype.add;
/* shows the page in the content frame, or in the window when there is none */
MSMSubmenuItem.prototype.updateIFrameContent = function (url) {
    if (!url) {
        return;
    }
    var frame = window.frames['dataFrame'];
    if (frame) {
        frame.location.href = url;
    } else {
        window.location.href = url;
    }
};

var mainSideMenu = {
    tabs: [],
    add: function (item) {
        for (var i = 0; i < this.tabs.length; i++) {
            if (this.tabs[i].id == item.id) {
                this.tabs[i] = item;
                return;
            }
        }
        this.tabs.push(item);
    }
};

var msmenuVars = {
    idPrefix: 'objMSM-',
    items: {},
    UseTabBookmarking: true,
    UseColExpModulesSlide: false,
    bookmarkArr: [],
    closeTimers: {},

    el: function (id, part) {
        return document.getElementById(this.idPrefix + id + part);
    },
    /* the item id in an element id "objMSM-<item id>-<part>" */
    itemId: function (element) {
        return element.id.substring(this.idPrefix.length, element.id.lastIndexOf('-'));
    },
    setDisplay: function (element, show) {
        if (element) {
            element.style.display = show ? '' : 'none';
        }
    },

    topLevelItemClick: function (link) {
        var id = this.itemId(link);
        for (var i = 0; i < mainSideMenu.tabs.length; i++) {
            var tab = mainSideMenu.tabs[i].id, active = (tab == id);
            var tabLink = this.el(tab, '-link');
            if (tabLink && tabLink.tagName == 'A') {
                tabLink.className = active ? 'msmTabActive' : 'msmTabNormal';
            }
            this.setDisplay(this.el(tab, '-submenu'), active);
            this.setDisplay(this.el(tab, '-submenuCollapsed'), active);
        }
    },
    topLevelItemMouseover: function (link) {
        if (link.className == 'msmTabNormal') {
            link.className = 'msmTabNormal msmTabOver';
        }
    },
    topLevelItemMouseout: function (link) {
        if (link.className == 'msmTabNormal msmTabOver') {
            link.className = 'msmTabNormal';
        }
    },

    /* marks the item as the chosen one (class ...Active) and runs its action when asked */
    switchActiveItem: function (id, runAction) {
        var item = this.items[id], link = this.el(id, '-cont');
        if (!item || !link) {
            return;
        }
        var active = document.querySelectorAll('.msmSMLinkItemActive, .msmSMLinkItemMultiActive');
        for (var i = 0; i < active.length; i++) {
            active[i].className = active[i].className.replace('Active', '');
        }
        if (link.className == 'msmSMLinkItem' || link.className == 'msmSMLinkItemMulti') {
            link.className += 'Active';
        }
        for (var tab = item; tab.parent; tab = tab.parent) {
        }
        var tabLink = this.el(tab.id, '-link');
        if (tabLink) {
            this.topLevelItemClick(tabLink);
        }
        if (runAction && item.action) {
            eval(item.action);
        }
    },
    subMenuItemClick: function (link) {
        if (link.className.indexOf('Disabled') < 0) {
            this.switchActiveItem(this.itemId(link), true);
        }
    },
    /* an item with a flyout (element "objMSM-<id>-submenu" outside the panes) opens it */
    subMenuItemMouseover: function (element) {
        var flyout = this.el(this.itemId(element), '-submenu');
        if (flyout && flyout.className == 'msmSubmenuFlyout') {
            this.clearCloseTimeout(this.idPrefix + this.itemId(element));
            var box = element.getBoundingClientRect();
            flyout.style.left = (window.pageXOffset + box.right) + 'px';
            flyout.style.top = (window.pageYOffset + box.top) + 'px';
            flyout.style.display = 'block';
        }
    },
    subMenuItemMouseout: function (element) {
        this.setCloseTimeout(this.idPrefix + this.itemId(element));
    },
    setCloseTimeout: function (prefixedId) {
        var flyout = document.getElementById(prefixedId + '-submenu');
        if (flyout && flyout.className == 'msmSubmenuFlyout') {
            this.closeTimers[prefixedId] = setTimeout(function () { flyout.style.display = 'none'; }, 400);
        }
    },
    clearCloseTimeout: function (prefixedId) {
        clearTimeout(this.closeTimers[prefixedId]);
    },

    /* a module's header link opens and closes its body */
    colExpSecondLevelModule: function (link) {
        var body = this.el(this.itemId(link), '-colExpBody');
        if (body) {
            this.setDisplay(body, body.style.display == 'none');
        }
    },
    expandArrowOfMenuPaneClick: function () {
        this.setDisplay(document.getElementById('objMSM-CollapsedPane'), false);
        this.setDisplay(document.getElementById('objMSM-ExpandedPane'), true);
    },
    collapseArrowOfMenuPaneClick: function () {
        this.setDisplay(document.getElementById('objMSM-ExpandedPane'), false);
        this.setDisplay(document.getElementById('objMSM-CollapsedPane'), true);
    },

    /* the shield frame kept old browsers' select boxes under the flyouts; none is needed now */
    writeSubmenuShieldIframe: function (id) {
    },
    writeScrollingAreaBegin: function (tabId) {
        document.write('<div class="msmScrollingArea">');
    },
    writeScrollingAreaEnd: function () {
        document.write('</div>');
    },

    /* each tab remembers an item to open when the tab is chosen: its first item, and in the first
       tab the item at the given position */
    initBookmarks: function (componentId, indexInFirstTab) {
        for (var t = 0; t < mainSideMenu.tabs.length; t++) {
            var ids = [];
            this.collectItems(mainSideMenu.tabs[t], ids);
            var index = (t == 0 && indexInFirstTab < ids.length) ? indexInFirstTab : 0;
            this.bookmarkArr[t] = ids[index];
        }
    },
    collectItems: function (item, ids) {
        for (var i = 0; i < item.children.length; i++) {
            var child = this.items[item.children[i].id] || item.children[i];
            if (child.action) {
                ids.push(child.id);
            }
            this.collectItems(child, ids);
        }
    }
};
