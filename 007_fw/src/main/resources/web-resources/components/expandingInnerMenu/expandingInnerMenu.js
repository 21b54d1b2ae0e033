/* Expanding inner menu: a click opens an item (its description and links show) and closes the others. */
var ExpandingInnerMenu = {
    itemClick: function (el) {
        var expanded = /eimItem_expanded/.test(el.className);
        var siblings = el.parentNode.childNodes;
        for (var i = 0; i < siblings.length; i++) {
            if (siblings[i].className && /\beimItem_/.test(siblings[i].className)) {
                siblings[i].className = 'eimItem_normal';
            }
        }
        el.className = expanded ? 'eimItem_normal' : 'eimItem_expanded';
    },
    itemMouseover: function (el) {
        if (el.className == 'eimItem_normal') {
            el.className = 'eimItem_hover';
        }
    },
    itemMouseout: function (el) {
        if (el.className == 'eimItem_hover') {
            el.className = 'eimItem_normal';
        }
    }
};
