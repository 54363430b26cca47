<?xml version="1.0" encoding="UTF-8"?>
<!--
  Applied by VersionChecker to the version description file downloaded from the update server.

  Input:
    <update donotdisterb="false">                 donotdisterb="true": the user declined this update
      <release version="2.1" crutial="false">     crutial="true": an obligatory update
        <setup os="win2K" path="http://host/setup.jar" size="1048576"/>   one per operating system
        <setup os="unix" path="http://host/setup.jar" size="1048576"/>    (osName: win2K or unix)
        <plugin name="budget" version="3"/>       newest plugin versions shipped with the release
        <description>HTML text of the update, escaped or in CDATA</description>
      </release>
    </update>
    Versions are numbers or dotted numbers ("12", "2.1.3"); when several releases are listed the
    newest is used.

  Parameters: coreVersion (installed version), osName, plugins (";name|version|path;...;").

  Output: <answer show="" crutial="" path="" size="">description</answer>. show is "true" when the
  file is not marked donotdisterb, the newest release has a setup for osName, and it is newer than
  coreVersion or ships a newer version of an installed plugin.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>
	<xsl:param name="coreVersion" select="'0'"/>
	<xsl:param name="osName" select="''"/>
	<xsl:param name="plugins" select="';'"/>

	<!-- 1 when version a is greater than version b, otherwise 0; dotted parts compared as numbers -->
	<xsl:template name="newer">
		<xsl:param name="a"/>
		<xsl:param name="b"/>
		<xsl:variable name="ha">
			<xsl:choose>
				<xsl:when test="contains($a, '.')"><xsl:value-of select="substring-before($a, '.')"/></xsl:when>
				<xsl:otherwise><xsl:value-of select="$a"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:variable name="hb">
			<xsl:choose>
				<xsl:when test="contains($b, '.')"><xsl:value-of select="substring-before($b, '.')"/></xsl:when>
				<xsl:otherwise><xsl:value-of select="$b"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:variable name="na">
			<xsl:choose>
				<xsl:when test="string(number($ha)) = 'NaN'">0</xsl:when>
				<xsl:otherwise><xsl:value-of select="number($ha)"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:variable name="nb">
			<xsl:choose>
				<xsl:when test="string(number($hb)) = 'NaN'">0</xsl:when>
				<xsl:otherwise><xsl:value-of select="number($hb)"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:choose>
			<xsl:when test="number($na) &gt; number($nb)">1</xsl:when>
			<xsl:when test="number($na) &lt; number($nb)">0</xsl:when>
			<xsl:when test="contains($a, '.') or contains($b, '.')">
				<xsl:call-template name="newer">
					<xsl:with-param name="a" select="substring-after($a, '.')"/>
					<xsl:with-param name="b" select="substring-after($b, '.')"/>
				</xsl:call-template>
			</xsl:when>
			<xsl:otherwise>0</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- 1 when one of the given release plugins is installed in an older version -->
	<xsl:template name="pluginNewer">
		<xsl:param name="list"/>
		<xsl:if test="$list">
			<xsl:variable name="key" select="concat(';', $list[1]/@name, '|')"/>
			<xsl:variable name="this">
				<xsl:if test="contains($plugins, $key)">
					<xsl:call-template name="newer">
						<xsl:with-param name="a" select="normalize-space($list[1]/@version)"/>
						<xsl:with-param name="b" select="substring-before(substring-after($plugins, $key), '|')"/>
					</xsl:call-template>
				</xsl:if>
			</xsl:variable>
			<xsl:choose>
				<xsl:when test="$this = '1'">1</xsl:when>
				<xsl:otherwise>
					<xsl:call-template name="pluginNewer">
						<xsl:with-param name="list" select="$list[position() &gt; 1]"/>
					</xsl:call-template>
				</xsl:otherwise>
			</xsl:choose>
		</xsl:if>
	</xsl:template>

	<!-- the newest of the given releases -->
	<xsl:template name="newest">
		<xsl:param name="list"/>
		<xsl:param name="best" select="/.."/>
		<xsl:choose>
			<xsl:when test="not($list)"><xsl:value-of select="generate-id($best)"/></xsl:when>
			<xsl:otherwise>
				<xsl:variable name="better">
					<xsl:choose>
						<xsl:when test="not($best)">1</xsl:when>
						<xsl:otherwise>
							<xsl:call-template name="newer">
								<xsl:with-param name="a" select="normalize-space($list[1]/@version)"/>
								<xsl:with-param name="b" select="normalize-space($best/@version)"/>
							</xsl:call-template>
						</xsl:otherwise>
					</xsl:choose>
				</xsl:variable>
				<xsl:choose>
					<xsl:when test="$better = '1'">
						<xsl:call-template name="newest">
							<xsl:with-param name="list" select="$list[position() &gt; 1]"/>
							<xsl:with-param name="best" select="$list[1]"/>
						</xsl:call-template>
					</xsl:when>
					<xsl:otherwise>
						<xsl:call-template name="newest">
							<xsl:with-param name="list" select="$list[position() &gt; 1]"/>
							<xsl:with-param name="best" select="$best"/>
						</xsl:call-template>
					</xsl:otherwise>
				</xsl:choose>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template match="/">
		<xsl:variable name="newestId">
			<xsl:call-template name="newest">
				<xsl:with-param name="list" select="*/release"/>
			</xsl:call-template>
		</xsl:variable>
		<xsl:variable name="release" select="*/release[generate-id() = $newestId]"/>
		<xsl:variable name="setup" select="$release/setup[@os = $osName][1]"/>
		<xsl:variable name="coreNewer">
			<xsl:if test="$release">
				<xsl:call-template name="newer">
					<xsl:with-param name="a" select="normalize-space($release/@version)"/>
					<xsl:with-param name="b" select="normalize-space($coreVersion)"/>
				</xsl:call-template>
			</xsl:if>
		</xsl:variable>
		<xsl:variable name="pluginNewer">
			<xsl:call-template name="pluginNewer">
				<xsl:with-param name="list" select="$release/plugin"/>
			</xsl:call-template>
		</xsl:variable>
		<xsl:variable name="show" select="not(*/@donotdisterb = 'true') and boolean($setup) and ($coreNewer = '1' or $pluginNewer = '1')"/>
		<answer show="{$show}" crutial="{$show and $release/@crutial = 'true'}">
			<xsl:attribute name="path"><xsl:value-of select="normalize-space($setup/@path)"/></xsl:attribute>
			<xsl:attribute name="size">
				<xsl:choose>
					<xsl:when test="$setup/@size"><xsl:value-of select="normalize-space($setup/@size)"/></xsl:when>
					<xsl:otherwise>0</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:if test="$show"><xsl:value-of select="$release/description"/></xsl:if>
		</answer>
	</xsl:template>
</xsl:stylesheet>
