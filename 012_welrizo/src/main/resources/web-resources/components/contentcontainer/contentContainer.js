/* Content container: the help text of the information icon, shown beside the icon. */
var fixedtooltipDiv = null, fixedtooltipTimer = null;
function fixedtooltip(html, el, e, width) {
    clearTimeout(fixedtooltipTimer);
    if (!fixedtooltipDiv) {
        fixedtooltipDiv = document.createElement('div');
        fixedtooltipDiv.className = 'fixedtooltip';
        fixedtooltipDiv.onmouseover = function () { clearTimeout(fixedtooltipTimer); };
        fixedtooltipDiv.onmouseout = delayhidetip;
        document.body.appendChild(fixedtooltipDiv);
    }
    var box = el.getBoundingClientRect();
    fixedtooltipDiv.innerHTML = html;
    fixedtooltipDiv.style.width = width;
    fixedtooltipDiv.style.left = (window.pageXOffset + box.left) + 'px';
    fixedtooltipDiv.style.top = (window.pageYOffset + box.bottom + 2) + 'px';
    fixedtooltipDiv.style.display = 'block';
}
function delayhidetip() {
    fixedtooltipTimer = setTimeout(function () {
        if (fixedtooltipDiv) {
            fixedtooltipDiv.style.display = 'none';
        }
    }, 300);
}
