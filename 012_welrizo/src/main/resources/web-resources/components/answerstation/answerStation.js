/*
 * Answer station: the panel of related links, walkthroughs and the support search. The border
 * container of the page shown beside it fills it (window.parent.asp_...) with at most five items of
 * each kind.
 */
var WBSN = window.WBSN || {};
WBSN.Event = WBSN.Event || {};
/* Enter in a text box clicks the given button (when it is enabled) */
WBSN.Event.handleEnterKey = WBSN.Event.handleEnterKey || function (button, e) {
    if (e && e.keyCode == 13) {
        if (button && !button.disabled) {
            button.click();
        }
        return false;
    }
    return true;
};

function asp_el(suffix) {
    return document.getElementById('idAnswerStationPanel' + suffix);
}
function asp_show(suffix, show) {
    var el = asp_el(suffix);
    if (el) {
        el.style.display = show ? '' : 'none';
    }
}
function asp_setDisplay(show) { asp_show('', show); }
function asp_setDisplayRelInfo(show) { asp_show('_RelInfo', show); }
function asp_setDisplayWalkthru(show) { asp_show('_Walkthru', show); }
function asp_setDisplaySearch(show) { asp_show('_Search', show); }

function asp_clearLinkItems() {
    var sections = ['_RelInfo_', '_Walkthru_'];
    for (var s = 0; s < sections.length; s++) {
        for (var i = 0; i < 5; i++) {
            asp_show(sections[s] + i + '_link', false);
        }
    }
}
/* fills item index of a section and returns its link */
function asp_fillItem(section, label, title, imgSrc, imgTitle, index) {
    var prefix = section + index + '_', link = asp_el(prefix + 'link'), icon = asp_el(prefix + 'icon');
    if (!link) {
        return null;
    }
    link.title = title;
    asp_el(prefix + 'text').innerHTML = label;
    if (icon) {
        icon.src = imgSrc;
        icon.title = imgTitle;
    }
    link.style.display = '';
    return link;
}
/* a related link opens its http: address, or else goes to the menu item of that id */
function asp_populateLinkItem_RelInfo(label, title, imgSrc, imgTitle, href, menuItemId, index) {
    var link = asp_fillItem('_RelInfo_', label, title, imgSrc, imgTitle, index);
    if (!link) {
        return;
    }
    var external = href && href != 'null';
    asp_show('_RelInfo_' + index + '_extlink', external);
    link.onclick = function () {
        if (external) {
            window.open(href);
        } else if (window.msmenuVars && msmenuVars.switchActiveItem) {
            msmenuVars.switchActiveItem(menuItemId, true);
        }
        return false;
    };
}
/* a walkthrough link runs the script that starts it */
function asp_populateLinkItem_Walkthru(label, title, imgSrc, imgTitle, script, index) {
    var link = asp_fillItem('_Walkthru_', label, title, imgSrc, imgTitle, index);
    if (link) {
        link.onclick = function () { eval(script); return false; };
    }
}

function asp_terms() {
    var box = asp_el('_Search_terms');
    return (box && box.className != 'answerstation_search_textbox_placeholder') ? box.value.replace(/^\s+|\s+$/g, '') : '';
}
/* the search box shows the placeholder text while it is empty and not focused */
function asp_updateSearchFocus(box, focused) {
    if (focused && box.className == 'answerstation_search_textbox_placeholder') {
        box.value = '';
        box.className = 'answerstation_search_textbox';
    } else if (!focused && box.value.replace(/^\s+|\s+$/g, '') == '') {
        box.value = asp_SEARCH_PLACEHOLDER;
        box.className = 'answerstation_search_textbox_placeholder';
    }
}
function asp_updateSearchButtonDisabled(box) {
    var button = asp_el('_Search_button');
    if (button) {
        button.disabled = asp_terms() == '';
    }
}
/* the search opens the support site with the typed terms (and the panel's filter, when it has one) */
function asp_openSupportPortal() {
    var terms = asp_terms();
    if (terms == '') {
        return;
    }
    var url = asp_SEARCH_URL + (asp_SEARCH_URL.indexOf('?') < 0 ? '?' : '&') + 'q=' + encodeURIComponent(terms);
    if (asp_SEARCH_FILTER && asp_SEARCH_FILTER != 'null') {
        url += '&' + asp_SEARCH_FILTER;
    }
    window.open(url);
}
