/* Image check boxes. The value ("true", "false" or "semi") is kept in the image's value attribute
   and in the hidden input whose id is the image id + "_hidden". A parent check box (elementName)
   sets its children (parentElem = its id); a child updates its parent. */
var checkboxAppPrefix = '';
var checkboxImagesPath = '/rs-ldr/::cp::web-resources/components/checkbox/images/';

function addCheckboxAppPrefix(prefix) {
    checkboxAppPrefix = prefix;
}

function checkboxImage(value, disabled, readonly) {
    var name = (value == 'true') ? 'checked' : (value == 'semi') ? 'semichecked' : 'unchecked';
    if (disabled) {
        name = 'disabled_' + name;
    } else if (readonly) {
        name = 'readonly_' + name;
    }
    return checkboxAppPrefix + checkboxImagesPath + name + '.gif';
}

function checkboxIsLocked(img) {
    return img.getAttribute('disabled') || img.getAttribute('readOnly') || img.getAttribute('readonly');
}

function checkboxSetValue(img, value) {
    img.setAttribute('value', value);
    img.src = checkboxImage(value, false, false);
    var hidden = document.getElementById(img.id + '_hidden');
    if (hidden) {
        hidden.value = value;
    }
}

function checkboxOnClick(img) {
    if (checkboxIsLocked(img)) {
        return;
    }
    checkboxSetValue(img, img.getAttribute('value') == 'true' ? 'false' : 'true');
}

function checkboxChildren(parentId) {
    var result = [];
    var images = document.getElementsByTagName('img');
    for (var i = 0; i < images.length; i++) {
        if (images[i].getAttribute('parentElem') == parentId) {
            result.push(images[i]);
        }
    }
    return result;
}

/* Hooks around HandleCheckbox; a page may redefine them. */
function BeforeHandleCheckbox(img) {
}

function AfterHandleCheckbox(img) {
}

/* A parent check box passes its value on to its children. */
function HandleCheckbox(img) {
    var value = img.getAttribute('value');
    var children = checkboxChildren(img.getAttribute('elementName'));
    for (var i = 0; i < children.length; i++) {
        if (!checkboxIsLocked(children[i])) {
            checkboxSetValue(children[i], value);
        }
    }
}

/* A child check box recomputes its parent: all checked, none checked, or semi. */
function HandleCheckboxGroup(img) {
    var parentId = img.getAttribute('parentElem');
    var parent = document.getElementById(parentId);
    if (!parent) {
        return;
    }
    var children = checkboxChildren(parentId);
    var checked = 0;
    for (var i = 0; i < children.length; i++) {
        if (children[i].getAttribute('value') == 'true') {
            checked++;
        }
    }
    checkboxSetValue(parent, checked == 0 ? 'false' : (checked == children.length ? 'true' : 'semi'));
}

/* A click on the image itself has already run the image's handler before it bubbles to the label. */
function checkboxLableOnClick(imgId) {
    var img = document.getElementById(imgId);
    if (img && img.onclick && !(window.event && window.event.target == img)) {
        img.onclick();
    }
}

function checkboxOnMouseOver(img) {
    if (!checkboxIsLocked(img)) {
        img.style.cursor = 'pointer';
    }
}

function checkboxOnMouseOut(img) {
    img.style.cursor = '';
}
