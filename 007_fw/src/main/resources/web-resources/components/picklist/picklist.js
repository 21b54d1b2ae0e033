/* Pick list: rows are picked in the available list and copied to (or removed from) the selected
   list; the selected entities are posted in a hidden multiple select. */
var SelectManyDataTable = {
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
,
    CopyRowsOnce: function (availableTbodyId, selectedTbodyId, flag, clientId) {
        this.moveSelected(availableTbodyId, selectedTbodyId);
        this.sync(clientId, selectedTbodyId, ':newSelectedEntities');
    },
    CopyRowsOnceIncludeExclude: function (availableTbodyId, includeTbodyId, excludeTbodyId, flag, clientId, componentId,
            includeTabName, excludeTabName, maxValue, maxMessage) {
        var exclude = this.isExcludeTab(clientId, excludeTabName);
        var target = exclude ? excludeTbodyId : includeTbodyId;
        var picked = 0;
        var rows = this.rows(availableTbodyId);
        for (var i = 0; i < rows.length; i++) {
            if (this.isSelected(rows[i])) {
                picked++;
            }
        }
        if (maxValue > 0 && this.rows(includeTbodyId).length + this.rows(excludeTbodyId).length + picked > maxValue) {
            alert(maxMessage);
            return;
        }
        this.moveSelected(availableTbodyId, target);
        this.sync(clientId, includeTbodyId, ':newSelectedEntities');
        this.sync(clientId, excludeTbodyId, ':newSelectedEntitiesExclude');
    },
    /* Adds the text typed in the given field as a free text entry. */
    CopyDataFromFreeText: function (availableTbodyId, selectedTbodyId, flag, clientId, inputId, splitLines) {
        var input = document.getElementById(inputId);
        var target = document.getElementById(selectedTbodyId);
        if (!input || !target) {
            return;
        }
        var values = splitLines ? input.value.split(/[\r\n,;]+/) : [input.value];
        for (var i = 0; i < values.length; i++) {
            var text = values[i].replace(/^\s+|\s+$/g, '');
            if (text.length == 0) {
                continue;
            }
            var tr = document.createElement('tr');
            tr.setAttribute('serverID', text);
            tr.setAttribute('serverElementType', '');
            tr.setAttribute('isFreeText', 'true');
            tr.setAttribute('defaultClassName', 'pldtRow');
            tr.className = 'pldtRow';
            tr.onclick = function () { SelectManyDataTable.SelectDataTable1Row(this); };
            var td = document.createElement('td');
            td.appendChild(document.createTextNode(text));
            tr.appendChild(td);
            this.addRow(tr, selectedTbodyId);
        }
        input.value = '';
        this.sync(clientId, selectedTbodyId, ':newSelectedEntities');
    }
};
