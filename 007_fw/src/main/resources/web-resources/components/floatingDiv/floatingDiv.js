/* Floating div: a panel (id "floatingDiv" + client id) shown next to its trigger. */
var floatingDivHover = {};

function floatingDivPlace(trigger, panel, offsetX, offsetY) {
    var rect = trigger.getBoundingClientRect();
    var scrollX = window.pageXOffset || document.documentElement.scrollLeft;
    var scrollY = window.pageYOffset || document.documentElement.scrollTop;
    panel.style.position = 'absolute';
    panel.style.left = (rect.left + scrollX + (offsetX || 0)) + 'px';
    panel.style.top = (rect.bottom + scrollY + (offsetY || 0)) + 'px';
}

function displayFloatingDivWithOffset(trigger, panelId, offsetX, offsetY) {
    var panel = document.getElementById(panelId);
    if (!panel) {
        return;
    }
    if (panel.parentNode != document.body) {
        document.body.appendChild(panel);
    }
    floatingDivPlace(trigger, panel, offsetX, offsetY);
    panel.className = 'floatingDivVisible';
    panel.setAttribute('floatingDivState', 'open');
}

function displayFloatingDiv(trigger, panelId) {
    displayFloatingDivWithOffset(trigger, panelId, 0, 0);
}

function closeFloatingDiv(panelId) {
    var panel = document.getElementById(panelId);
    if (panel) {
        panel.className = 'floatingDivHidden';
        panel.setAttribute('floatingDivState', 'closed');
    }
}

function switchFloatingDivWithOffset(trigger, panelId, offsetX, offsetY) {
    var panel = document.getElementById(panelId);
    if (panel && panel.getAttribute('floatingDivState') == 'open') {
        closeFloatingDiv(panelId);
    } else {
        displayFloatingDivWithOffset(trigger, panelId, offsetX, offsetY);
    }
}

function switchFloatingDiv(trigger, panelId) {
    switchFloatingDivWithOffset(trigger, panelId, 0, 0);
}

function hoverOverFloatingDivContent(panelId) {
    floatingDivHover[panelId] = true;
}

function mouseOutFloatingDivContent(panelId) {
    floatingDivHover[panelId] = false;
    setTimeout(function () { hideFloatingDivIfNotHover(panelId); }, 500);
}

function hideFloatingDivIfNotHover(panelId) {
    if (!floatingDivHover[panelId]) {
        closeFloatingDiv(panelId);
    }
}
