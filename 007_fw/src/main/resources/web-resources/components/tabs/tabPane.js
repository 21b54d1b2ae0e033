/* Tab navigator: the tab contents are divs <id>:tab_<n>; the selected list position is kept in the
   hidden field <id>. In "client" mode a click switches at once, in "server" mode it posts the form. */
var InnerTabs = {
    Initialize: function (clientId) {
    },
    SelectTabOnloadInit: function (tabGuiId, clientId) {
        var cell = document.getElementById(clientId + 'innerTab_' + tabGuiId);
        if (cell) {
            cell.className = 'itTabSelected';
        }
    },
    TabMouseOver: function (el) {
        if (el.className != 'itTabSelected') {
            el.className = 'itTabHover';
        }
    },
    TabMouseOut: function (el) {
        if (el.className != 'itTabSelected') {
            el.className = 'itTabNormal';
        }
    }
};

function clickTabElement(tabId, tabType, index, switchMode, el, pageId, profileKey, componentType) {
    var clientId = tabId.substring(0, tabId.lastIndexOf(':tab_'));
    var hidden = document.getElementById(clientId);
    if (hidden) {
        hidden.value = index;
    }
    if (switchMode == 'server') {
        var form = hidden ? hidden.form : null;
        if (form) {
            form.submit();
        }
        return;
    }
    var count = 0;
    var countSpan = document.getElementById(clientId + ':tab_count');
    var divs = document.getElementsByTagName('div');
    for (var i = 0; i < divs.length; i++) {
        if (divs[i].id && divs[i].id.indexOf(clientId + ':tab_') == 0 && divs[i].id != clientId + ':tab_count') {
            divs[i].style.display = (divs[i].id == tabId) ? 'block' : 'none';
        }
    }
    var cells = el.parentNode.getElementsByTagName('td');
    for (var j = 0; j < cells.length; j++) {
        if (/^itTab(Selected|Normal|Hover)$/.test(cells[j].className)) {
            cells[j].className = 'itTabNormal';
        }
    }
    el.className = 'itTabSelected';
}
