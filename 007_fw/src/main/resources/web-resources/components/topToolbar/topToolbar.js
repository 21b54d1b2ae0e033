/* Top toolbar: a toolbar link clicks its hidden proxy command button, whose parameters are added to
   the form as hidden fields first. */
function toolbarItemOnMouseOver(td) {
    td.className = 'topToolbarTdHover';
}

function toolbarItemOnMouseOut(td) {
    td.className = 'topToolbarTd';
}

function clickTopToolbarLink(formId, proxyId, target, onclick) {
    if (onclick && onclick != 'null') {
        var result = eval(onclick);
        if (result === false) {
            return false;
        }
    }
    var proxy = document.getElementById(proxyId);
    if (!proxy) {
        return false;
    }
    var form = document.getElementById(formId);
    var previousTarget = form ? form.target : null;
    if (form && target && target != 'null') {
        form.target = target;
    }
    proxy.click();
    if (form) {
        form.target = previousTarget;
    }
    return false;
}

/* The proxy button's title holds its parameters as "{name=value, name2=value2}". */
function createHiddenObjectsForButtonParams(button, formId) {
    var form = document.getElementById(formId);
    var text = button.title;
    if (!form || !text || text.length < 2) {
        return true;
    }
    var pairs = text.substring(1, text.length - 1).split(', ');
    for (var i = 0; i < pairs.length; i++) {
        var at = pairs[i].indexOf('=');
        if (at < 1) {
            continue;
        }
        var field = document.createElement('input');
        field.type = 'hidden';
        field.name = pairs[i].substring(0, at);
        field.value = pairs[i].substring(at + 1);
        form.appendChild(field);
    }
    return true;
}

/* The refresh button reloads the page. */
function refreshDataOnPage() {
    window.location.reload();
    return false;
}
