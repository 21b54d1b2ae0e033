/* Inner menu: items are highlighted under the pointer. */
function innerMenuItemHover(el, componentId, buttonId) {
    el.className = 'innerMenuItemHover';
}

function innerMenuItemHoverOut(el) {
    el.className = 'innerMenuItemRegular';
}
