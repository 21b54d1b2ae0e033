/* Tabs of the tab navigator (and of the pick lists): "tab" + <name> holds a Tab with its items.
   Switching shows the content div <name>_tabItem_<item>, marks its header (id + "_head") and
   stores the item in the hidden field whose id is the Tab's id without "w_". */
function Tab(id, currentStep) {
    this.id = id;
    this.currentStep = currentStep;
    this.items = [];
}
Tab.prototype.add = function (item) {
    this.items.push(item);
};

function TabItem(name, active, a, b, c, helpIndex) {
    this.name = name;
    this.active = active;
    this.helpIndex = helpIndex;
}

var TabVars = {
    selectedClass: 'itTabSelected',
    normalClass: 'itTabNormal',
    switchTab: function (tabName, itemName, selectedClass, normalClass) {
        var tab = window['tab' + tabName];
        if (!tab) {
            return;
        }
        for (var i = 0; i < tab.items.length; i++) {
            var name = tab.items[i].name;
            var selected = (name == itemName);
            tab.items[i].active = selected;
            var content = document.getElementById(tabName + '_tabItem_' + name);
            if (content) {
                content.style.display = selected ? 'block' : 'none';
            }
            var head = document.getElementById(tabName + '_tabItem_' + name + '_head');
            if (head) {
                head.className = selected ? selectedClass : normalClass;
            }
        }
        tab.currentStep = itemName;
        var hidden = document.getElementById(tab.id.replace(/^w_/, ''));
        if (hidden) {
            hidden.value = itemName;
        }
    },
    goToTabItem: function (tabName, itemName) {
        this.switchTab(tabName, itemName, this.selectedClass, this.normalClass);
    },
    TabMouseOver: function (el) {
        if (!/Selected/.test(el.className)) {
            el.className = el.className.replace(/\s*tabHover/g, '') + ' tabHover';
        }
    },
    TabMouseOut: function (el) {
        el.className = el.className.replace(/\s*tabHover/g, '');
    }
};
