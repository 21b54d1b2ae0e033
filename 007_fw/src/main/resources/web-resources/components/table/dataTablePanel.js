/* Data table panel: items whose details open and close, and a search over the items' text.
   The ids are those HtmlDataTablePanelRenderer writes, each prefixed with the panel's id: the item
   list (dataTablePanelItemList), each item's header and details (dataTablePanelItemHeader_<item>,
   dataTablePanelItemDetails_<item>), the search box (input named <panel>search), its clear button
   (clearSearchBtn) and the no-results message (dataTablePanelNoSearchResults). */
var DataTablePanel = {
    setClass: function (el, from, to) {
        if (el) {
            el.className = el.className.replace(from, to);
        }
    },
    detailsOf: function (componentId) {
        var list = document.getElementById(componentId + 'dataTablePanelItemList');
        var result = [];
        var divs = list ? list.getElementsByTagName('div') : [];
        for (var i = 0; i < divs.length; i++) {
            if (divs[i].id.indexOf(componentId + 'dataTablePanelItemDetails_') == 0) {
                result.push(divs[i]);
            }
        }
        return result;
    },
    /* 't' toggles the item's details. */
    ItemDisplayManager: function (itemId, mode, componentId) {
        var details = document.getElementById(componentId + 'dataTablePanelItemDetails_' + itemId);
        if (details && mode == 't') {
            var open = /\bdtpItemDetailsOn\b/.test(details.className);
            this.setClass(details, open ? 'dtpItemDetailsOn' : 'dtpItemDetailsOff', open ? 'dtpItemDetailsOff' : 'dtpItemDetailsOn');
        }
    },
    HighlightTitle: function (header, on) {
        header.className = header.className.replace(/\s*\bdtpItemHeader_highlight\b/g, '') + (on ? ' dtpItemHeader_highlight' : '');
    },
    ExpandAll: function (componentId) {
        var details = this.detailsOf(componentId);
        for (var i = 0; i < details.length; i++) {
            this.setClass(details[i], 'dtpItemDetailsOff', 'dtpItemDetailsOn');
        }
    },
    CollapseAll: function (componentId) {
        var details = this.detailsOf(componentId);
        for (var i = 0; i < details.length; i++) {
            this.setClass(details[i], 'dtpItemDetailsOn', 'dtpItemDetailsOff');
        }
    },
    searchBox: function (formName, componentId) {
        var form = document.forms[formName];
        return form ? form.elements[componentId + 'search'] : null;
    },
    /* Shows the items whose searchable text holds the search text (ignoring case), hides the others. */
    SubmitSearch: function (formName, componentId) {
        var box = this.searchBox(formName, componentId);
        var text = box ? box.value.toLowerCase() : '';
        var list = document.getElementById(componentId + 'dataTablePanelItemList');
        var found = 0;
        for (var item = list ? list.firstChild : null; item; item = item.nextSibling) {
            if (item.nodeType != 1 || item.id.indexOf(componentId + 'dataTablePanelItem_') != 0) {
                continue;
            }
            var match = false;
            var parts = item.getElementsByTagName('*');
            for (var i = 0; i < parts.length && !match; i++) {
                match = parts[i].getAttribute('searchable') != null && parts[i].textContent.toLowerCase().indexOf(text) >= 0;
            }
            item.style.display = match ? '' : 'none';
            found += match ? 1 : 0;
        }
        var noResults = document.getElementById(componentId + 'dataTablePanelNoSearchResults');
        this.setClass(noResults, found ? 'dtpNoSearchResultsOn' : 'dtpNoSearchResultsOff', found ? 'dtpNoSearchResultsOff' : 'dtpNoSearchResultsOn');
        var clear = document.getElementById(componentId + 'clearSearchBtn');
        this.setClass(clear, text ? 'dtpClearSearchBtnPlaceOff' : 'dtpClearSearchBtnPlaceOn', text ? 'dtpClearSearchBtnPlaceOn' : 'dtpClearSearchBtnPlaceOff');
    },
    /* From the clear button ('c') or the no-results message's link ('b'): empties the search, shows every item. */
    ClearSearch: function (from, formName, componentId) {
        var box = this.searchBox(formName, componentId);
        if (box) {
            box.value = '';
        }
        this.SubmitSearch(formName, componentId);
    }
};
