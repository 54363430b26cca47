<?xml version="1.0" encoding="UTF-8"?>
<!--
  Input: tips.xml. Parameter lastElem: how many tips have been shown so far (0 for the first call).
  Output: an HTML page (UTF-8) with tip number (lastElem mod count) + 1, so the tips go round.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:param name="lastElem" select="0"/>
	<xsl:template match="/">
		<xsl:variable name="count" select="count(tips/tip)"/>
		<xsl:variable name="pos">
			<xsl:choose>
				<xsl:when test="$count &gt; 0 and number($lastElem) &gt;= 0">
					<xsl:value-of select="(floor(number($lastElem)) mod $count) + 1"/>
				</xsl:when>
				<xsl:otherwise>1</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:variable name="tip" select="tips/tip[position() = number($pos)]"/>
		<html>
			<head>
				<title>Совет</title>
				<style type="text/css">body { font-family: Dialog; font-size: 11pt; margin: 4px; }</style>
			</head>
			<body>
				<p><b><xsl:value-of select="$tip/@title"/></b></p>
				<p><xsl:value-of select="$tip"/></p>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
