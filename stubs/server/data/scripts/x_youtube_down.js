javascript:(function(){window.extScript={site:'x_youtube_down',ver:3,pick:function(f){return f.filter(function(x){return x.mime.indexOf('audio')==0;})[0];}};})();
