<map version="1.0.1">
<node TEXT="Car" BACKGROUND_COLOR="#ffff00">
<node TEXT="Color" COLOR="#ff0000" POSITION="right">
<font NAME="SansSerif" SIZE="15" BOLD="true"/>
<node TEXT="red"/>
<node TEXT="blue" ITALIC="true"/>
</node>
<node TEXT="Engine" POSITION="left">
<node TEXT="Fuel">
<font NAME="Dialog" SIZE="3"/>
<node TEXT="petrol"/>
<node TEXT="diesel"/>
</node>
</node>
<node TEXT="Doors" POSITION="left"/>
</node>
</map>
