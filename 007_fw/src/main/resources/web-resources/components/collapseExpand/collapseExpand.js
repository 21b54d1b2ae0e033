/* Collapse / expand module: the content row (colExp_content_<id>) is shown or hidden and the
   hidden field IsCollapsed<id> keeps the state for the next post. */
var CollapseExpand = {
    CollapseExpandModule: function (clientId, hiddenId, pageId, profileKey, componentType, showFacetCollapsed, showFacetExpanded) {
        var content = document.getElementById('colExp_content_' + clientId);
        var hidden = document.getElementById(hiddenId);
        var module = document.getElementById('colExp_' + clientId);
        if (!content) {
            return;
        }
        var collapse = content.className != 'ceHidden';
        content.className = collapse ? 'ceHidden' : 'ceVisible';
        if (hidden) {
            hidden.value = collapse ? 'true' : 'false';
        }
        if (module) {
            var height = module.getAttribute('defaultHeight');
            module.style.height = collapse ? '' : (height ? height : '');
        }
        var showFacet = collapse ? showFacetCollapsed == 'true' : showFacetExpanded != 'false';
        var middle = document.getElementById('colExp_colExpHeaderTbl_Middle_' + clientId);
        var topRight = document.getElementById('colExp_colExpHeaderTbl_TopRight_' + clientId);
        if (middle) {
            middle.style.visibility = showFacet ? 'visible' : 'hidden';
        }
        if (topRight) {
            topRight.style.visibility = showFacet ? 'visible' : 'hidden';
        }
    },
    CollapseExpandModuleOnMouseOver: function (el, clientId) {
        el.className = el.className.replace(/\s*ceBtnHover/g, '') + ' ceBtnHover';
    },
    CollapseExpandModuleOnMouseOut: function (el, clientId) {
        el.className = el.className.replace(/\s*ceBtnHover/g, '');
    }
};
