/* Tree pick list: items are picked in the tree and added to the selected list; the selected
   entities are posted in a hidden multiple select. */
function TreeItem(id, text, clickable, icon, serverElementType, serverId) {
    this.id = id;
    this.text = text;
    this.clickable = clickable;
    this.icon = icon;
    this.serverElementType = serverElementType;
    this.serverId = serverId;
    this.children = [];
    this.parent = null;
}
TreeItem.prototype.add = function (child) {
    child.parent = this;
    this.children.push(child);
};
TreeItem.prototype.path = function () {
    var names = [];
    for (var item = this; item != null && item.parent != null; item = item.parent) {
        names.unshift(item.text);
    }
    return names.join(' / ');
};
TreeItem.prototype.toString = function () {
    var html = '<li>';
    if (this.clickable) {
        TreePickListDataTables.items[this.id] = this;
        html += '<a href="javascript:void(0)" class="treeItem" id="treeItem_' + this.id
            + '" onclick="TreePickListDataTables.selectTreeItem(this, \'' + this.id.replace(/'/g, "\\'") + '\');return false;">';
    } else {
        html += '<span class="treeItem">';
    }
    if (this.icon) {
        html += '<img src="' + this.icon + '" alt="" border="0"/> ';
    }
    html += this.text.replace(/&/g, '&amp;').replace(/</g, '&lt;');
    html += this.clickable ? '</a>' : '</span>';
    if (this.children.length > 0) {
        html += '<ul class="treeList">';
        for (var i = 0; i < this.children.length; i++) {
            html += this.children[i].toString();
        }
        html += '</ul>';
    }
    return html + '</li>';
};

function TreeRoot(id, text, clickable, icon, serverElementType, serverId) {
    TreeItem.call(this, id, text, clickable, icon, serverElementType, serverId);
}
TreeRoot.prototype = new TreeItem('', '', false, '', '', '');
TreeRoot.prototype.toString = function () {
    return '<ul class="treeRoot">' + TreeItem.prototype.toString.call(this) + '</ul>';
};

var TreePickListDataTables = {
    items: {},
    selectedTreeItem: null,
    selectTreeItem: function (link, id) {
        var previous = document.getElementById('treeItem_' + this.selectedTreeItem);
        if (previous) {
            previous.className = 'treeItem';
        }
        link.className = 'treeItem treeItemSelected';
        this.selectedTreeItem = id;
    },
    treeItemRow: function (item, useFullPath) {
        var tr = document.createElement('tr');
        tr.setAttribute('serverID', item.serverId);
        tr.setAttribute('serverElementType', item.serverElementType);
        tr.setAttribute('isFreeText', 'false');
        tr.setAttribute('defaultClassName', 'pldtRow');
        tr.className = 'pldtRow';
        tr.setAttribute('onclick', 'TreePickListDataTables.SelectDataTable1Row(this);');
        var td = document.createElement('td');
        td.appendChild(document.createTextNode(useFullPath ? item.path() : item.text));
        tr.appendChild(td);
        return tr;
    },
    AddTreeItemToTable1: function (availableTbodyId, selectedTbodyId, flag, clientId, useFullPath) {
        var item = this.items[this.selectedTreeItem];
        if (!item) {
            return;
        }
        this.addRow(this.treeItemRow(item, useFullPath), selectedTbodyId);
        this.sync(clientId, selectedTbodyId, ':newSelectedEntities');
    },
    AddTreeItemToTableIncludeExclude: function (availableTbodyId, includeTbodyId, excludeTbodyId, flag, clientId, componentId,
            includeTabName, excludeTabName, useFullPath) {
        var item = this.items[this.selectedTreeItem];
        if (!item) {
            return;
        }
        var exclude = this.isExcludeTab(clientId, excludeTabName);
        this.addRow(this.treeItemRow(item, useFullPath), exclude ? excludeTbodyId : includeTbodyId);
        this.sync(clientId, includeTbodyId, ':newSelectedEntities');
        this.sync(clientId, excludeTbodyId, ':newSelectedEntitiesExclude');
    },
    /* Rows carry serverID, serverElementType and (for free text) isFreeText; a selected row has the
       class pldtRowSelected and its check box image shows ch_box_on. */
    isSelected: function (tr) {
        return /\bpldtRowSelected\b/.test(tr.className);
    },
    markRow: function (tr, selected) {
        var base = tr.getAttribute('defaultClassName') || '';
        tr.className = selected ? base + ' pldtRowSelected' : base;
        var images = tr.getElementsByTagName('img');
        for (var i = 0; i < images.length; i++) {
            if (/ch_box_(on|off)\.gif/.test(images[i].src)) {
                images[i].src = images[i].src.replace(/ch_box_(on|off)\.gif/, selected ? 'ch_box_on.gif' : 'ch_box_off.gif');
            }
        }
    },
    rows: function (tbodyId) {
        var tbody = document.getElementById(tbodyId);
        var result = [];
        if (!tbody) {
            return result;
        }
        for (var i = 0; i < tbody.rows.length; i++) {
            if (tbody.rows[i].getAttribute('serverID') != null) {
                result.push(tbody.rows[i]);
            }
        }
        return result;
    },
    SelectDataTable1Row: function (tr) {
        this.markRow(tr, !this.isSelected(tr));
    },
    SelectUnselectAllRowsFromHeader: function (img, tbodyId) {
        var on = !/ch_box_on\.gif/.test(img.src);
        img.src = img.src.replace(/ch_box_(on|off)\.gif/, on ? 'ch_box_on.gif' : 'ch_box_off.gif');
        var rows = this.rows(tbodyId);
        for (var i = 0; i < rows.length; i++) {
            this.markRow(rows[i], on);
        }
    },
    SelectionCheckboxMouseOver: function (img) {
        img.style.cursor = 'pointer';
    },
    SelectionCheckboxMouseOut: function (img) {
        img.style.cursor = '';
    },
    TabMouseOver: function (el) {
        TabVars.TabMouseOver(el);
    },
    TabMouseOut: function (el) {
        TabVars.TabMouseOut(el);
    },
    goToTabItem: function (componentId, tabName) {
        TabVars.switchTab(componentId, tabName, 'plitTabSelected', 'plitTabNormal');
    },
    /* Copies a row into the target list unless a row of the same id is there. */
    addRow: function (tr, targetTbodyId) {
        var target = document.getElementById(targetTbodyId);
        if (!target) {
            return;
        }
        var existing = this.rows(targetTbodyId);
        for (var i = 0; i < existing.length; i++) {
            if (existing[i].getAttribute('serverID') == tr.getAttribute('serverID')) {
                return;
            }
        }
        var copy = tr.cloneNode(true);
        target.appendChild(copy);
        this.markRow(copy, false);
    },
    /* The hidden multiple select <clientId><suffix> lists the selected entities as
       "type|id|isFreeText", the form the server reads. */
    sync: function (clientId, tbodyId, suffix) {
        var select = document.getElementById(clientId + suffix);
        if (!select) {
            return;
        }
        while (select.options.length > 0) {
            select.remove(0);
        }
        var rows = this.rows(tbodyId);
        for (var i = 0; i < rows.length; i++) {
            var value = (rows[i].getAttribute('serverElementType') || '') + '|' + rows[i].getAttribute('serverID') + '|'
                    + (rows[i].getAttribute('isFreeText') == 'true' ? 'true' : 'false');
            var option = new Option(value, value);
            option.selected = true;
            select.options[select.options.length] = option;
        }
        var empty = document.getElementById(tbodyId + '_noEntriesPlace');
        var entries = document.getElementById(tbodyId + '_entriesPlace');
        if (empty && entries) {
            empty.className = rows.length ? 'visibilityHidden' : 'visibilityVisible';
            entries.className = rows.length ? 'visibilityVisible' : 'visibilityHidden';
        }
    },
    moveSelected: function (sourceTbodyId, targetTbodyId) {
        var rows = this.rows(sourceTbodyId);
        for (var i = 0; i < rows.length; i++) {
            if (this.isSelected(rows[i])) {
                this.addRow(rows[i], targetTbodyId);
                this.markRow(rows[i], false);
            }
        }
    },
    removeSelected: function (tbodyId) {
        var rows = this.rows(tbodyId);
        for (var i = 0; i < rows.length; i++) {
            if (this.isSelected(rows[i])) {
                rows[i].parentNode.removeChild(rows[i]);
            }
        }
    },
    isExcludeTab: function (clientId, excludeTabName) {
        var hidden = document.getElementById(clientId);
        return hidden != null && hidden.value == excludeTabName;
    },
    RemoveRows: function (tbodyId, flag, clientId) {
        this.removeSelected(tbodyId);
        this.sync(clientId, tbodyId, ':newSelectedEntities');
    },
    RemoveRowsIncludeExclude: function (includeTbodyId, excludeTbodyId, flag, clientId, componentId, includeTabName, excludeTabName) {
        var exclude = this.isExcludeTab(clientId, excludeTabName);
        this.removeSelected(exclude ? excludeTbodyId : includeTbodyId);
        this.sync(clientId, includeTbodyId, ':newSelectedEntities');
        this.sync(clientId, excludeTbodyId, ':newSelectedEntitiesExclude');
    }
};
