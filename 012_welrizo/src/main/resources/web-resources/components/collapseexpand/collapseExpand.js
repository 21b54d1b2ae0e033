/* Collapse / expand: the button toggles the settings div (its id + "_div") and its own pressed look. */
function adv_toggleCollapseExpand(id) {
    var btn = document.getElementById(id), body = document.getElementById(id + '_div');
    if (!btn || !body || btn.className == 'adv_settings_btn_disabled') {
        return;
    }
    var open = body.style.display != 'none';
    body.style.display = open ? 'none' : 'block';
    btn.className = open ? 'adv_settings_btn' : 'adv_settings_btn_pressed';
}
