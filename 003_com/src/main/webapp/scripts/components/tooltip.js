/*
 * Tool tips of the framework components. A Tooltip joins an element of the page (parentId) to the
 * element that holds its content (sourceId); Tooltips shows it near the mouse while the mouse is
 * over the element. show / move / out are the handlers of the shortened texts, whose tool tip div
 * is written beside the text.
 */
function Tooltip(parentId, sourceId, attachEvents) {
    this.parentId = parentId;
    this.sourceId = sourceId;
    this.attachEvents = attachEvents !== false;
}

var Tooltips = {
    tips: {},
    shown: null,
    attachTooltip: function (tooltip) {
        Tooltips.tips[tooltip.parentId] = tooltip;
        var parent = document.getElementById(tooltip.parentId);
        if (parent && tooltip.attachEvents) {
            parent.onmouseover = function (e) { Tooltips.mouseOverElement(tooltip.parentId, e); };
            parent.onmouseout = function () { Tooltips.mouseOutElement(tooltip.parentId); };
        }
    },
    mouseOverElement: function (parentId, e) {
        var tooltip = Tooltips.tips[parentId];
        var source = tooltip && document.getElementById(tooltip.sourceId);
        if (!source) {
            return;
        }
        var box = Tooltips.shown;
        if (!box) {
            box = Tooltips.shown = document.createElement('div');
            box.className = 'tooltip';
            document.body.appendChild(box);
        }
        box.innerHTML = source.innerHTML;
        var parent = document.getElementById(parentId).getBoundingClientRect();
        box.style.left = (window.pageXOffset + (e ? e.clientX : parent.left) + 12) + 'px';
        box.style.top = (window.pageYOffset + (e ? e.clientY : parent.bottom) + 12) + 'px';
        box.style.display = 'block';
    },
    mouseOutElement: function () {
        if (Tooltips.shown) {
            Tooltips.shown.style.display = 'none';
        }
    }
};

function show(e, divId) {
    var div = document.getElementById(divId);
    if (div) {
        div.style.visibility = 'visible';
        move(e, divId, false);
    }
}

function move(e, divId, fitHeight) {
    var div = document.getElementById(divId);
    if (!div) {
        return;
    }
    var top = window.pageYOffset + e.clientY + 12;
    if (fitHeight && e.clientY + 12 + div.offsetHeight > window.innerHeight) {
        top = window.pageYOffset + e.clientY - div.offsetHeight - 4;
    }
    div.style.left = (window.pageXOffset + e.clientX + 12) + 'px';
    div.style.top = top + 'px';
}

function out(divId) {
    var div = document.getElementById(divId);
    if (div) {
        div.style.visibility = 'hidden';
    }
}
